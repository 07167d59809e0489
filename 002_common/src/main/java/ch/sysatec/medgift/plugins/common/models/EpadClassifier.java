/*
 * Wraps a Weka classifier together with a numeric id marked for JPA identity generation.
 */
package ch.sysatec.medgift.plugins.common.models;

import ch.sysatec.medgift.plugins.common.helpers.GsonIgnore;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import weka.classifiers.Classifier;

public class EpadClassifier {

  /**
   * With no setter, the id stays 0 unless a persistence provider or reflection sets it; GsonIgnore
   * marks it to be left out of Gson output.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "Id")
  @GsonIgnore
  private int id;

  private Classifier classifier;

  public int getId() {
    return id;
  }

  public Classifier getClassifier() {
    return classifier;
  }

  public void setClassifier(Classifier classifier) {
    this.classifier = classifier;
  }
}
