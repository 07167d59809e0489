/*
 * Keeps a user's login name, name and trial role as a JPA entity.
 */
package ch.sysatec.medgift.plugins.common.models;

import ch.sysatec.medgift.plugins.common.helpers.GsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class User {

    /**
     * The database fills this key on insert, and the class has no accessor for it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Id")
    @GsonIgnore
    private int id;

    /**
     * loginName is the only field that can be read back.
     */
    private String loginName;
    private String name;
    private String roleInTrial;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleInTrial(String roleInTrial) {
        this.roleInTrial = roleInTrial;
    }
}
