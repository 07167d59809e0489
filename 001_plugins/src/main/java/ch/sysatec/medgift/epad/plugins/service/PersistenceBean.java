/*
 * Stores and looks up the patients, image references, users, annotations and feature results of
 * the analysis workflow through one container-managed EntityManager. Lookups use each entity's
 * natural key: epadId for patients and annotations, sopInstanceUid for images and loginName for
 * users. The save methods persist only when a count query finds no row with that key, and the find
 * methods return the stored row or, when none exists, the very object passed in, so callers can
 * fill fields on whichever comes back. persistAllDataWithoutPatchs chains these finds to record
 * one analysis, and the query methods feed model training and classification.
 */
package ch.sysatec.medgift.epad.plugins.service;

import ch.sysatec.medgift.plugins.common.models.EpadAnalysisPost;
import ch.sysatec.medgift.plugins.common.models.EpadAnalysisResponse;
import ch.sysatec.medgift.plugins.common.models.ImageAnnotation;
import ch.sysatec.medgift.plugins.common.models.ImageReferenceEntity;
import ch.sysatec.medgift.plugins.common.models.Patient;
import ch.sysatec.medgift.plugins.common.models.QuantitativeImagingFeatures;
import ch.sysatec.medgift.plugins.common.models.User;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PersistenceBean implements PersistenceBeanLocal
{
    /**
     * Every query and persist in this bean goes through this context, so the changes made in one
     * transaction, as in persistAllDataWithoutPatchs, are written together at commit.
     */
    @PersistenceContext(unitName = "Epad_Medgift_WS")
    private EntityManager em;
    
    
    //Register Patient in DB
    @Override
    public void savePatient(Patient patient) {
        // Skipping persist when the epadId is already stored keeps one row per patient key.
        if(!checkPatient(patient.getEpadId())){
            em.persist(patient);
        }
    }
    
    //Find patient if already in DB
    @Override
    public Patient findPatient(Patient patient){
        Query query = em.createQuery("SELECT  p FROM Patient p WHERE p.epadId = :id");
        query.setParameter("id", patient.getEpadId());
        
        List<Patient> patients = query.getResultList();
        // Only the first match is used if several rows share the epadId; with none, the caller's
        // object comes back unchanged and not yet managed.
        Patient fromDB = patients.isEmpty() ? null : patients.get(0);
        return fromDB != null ? fromDB : patient;
    }
    
    //Check if Patient already in DB
    @Override
    public boolean checkPatient(String epadId) {
        Query query = em.createQuery("Select COUNT(p.id) FROM Patient p WHERE p.epadId = :id");
        query.setParameter("id",epadId);
        // JPQL COUNT yields a Long, hence the cast; any count of 1 or more counts as existing.
        Long count = (Long) query.getSingleResult();
    
        if(count < 1)
        {
            System.out.println("New Person is added!");
            
            return false;
        }
        else {
            System.out.println("Patient exists !");
            return true;
        }
        
    }
    
    
    //Save Image Reference in DB
    @Override
    public void saveImage(ImageReferenceEntity image){ 
       // An image whose SOP instance UID is already stored is not persisted a second time.
       if(!checkImage(image.getSopInstanceUid())){
        em.persist(image);
       }
    }
    
    //Check if Image exists 
    @Override
     public boolean checkImage(String sopInstanceUid){
        Query query = em.createQuery("Select COUNT(i.id) FROM ImageReferenceEntity i WHERE i.sopInstanceUid = :uid");
        query.setParameter("uid",sopInstanceUid);
        Long count = (Long) query.getSingleResult();
    
        if(count < 1)
        {
            System.out.println("Image does not exist !");
            
            return false;
        }
        else {
            System.out.println("Image exists !");
            return true;
        }

    }
    
    @Override
    public ImageReferenceEntity findImage(ImageReferenceEntity image){
        Query query = em.createQuery("select  i FROM ImageReferenceEntity i WHERE i.sopInstanceUid = :uid");
        query.setParameter("uid", image.getSopInstanceUid());
        
        List<ImageReferenceEntity> images = query.getResultList();
        ImageReferenceEntity fromDB = images.isEmpty() ? null : images.get(0);
        // Returns the managed row when the UID is known, otherwise the argument itself.
        return fromDB != null ? fromDB : image;
    }
    
    //Save user 
    @Override
    public void saveUser(User user){
       // Users are keyed by login name, and an existing login name is left untouched.
       if(!checkUser(user.getLoginName())){
        em.persist(user);
       }
    }
    
    //Save Features extracted from Matlab
    @Override
    public void saveQuantitativeImagingFeatures(QuantitativeImagingFeatures features){
        // No duplicate check here, so each call adds a new row.
        em.persist(features);
    }
    
    //Save Annotation in DB
    @Override
    public void saveAnnotation(ImageAnnotation annotation){
        // Annotations are keyed by epadId; an existing key leaves the stored annotation as it is.
        if(!checkAnnotation(annotation.getEpadId())){
        em.persist(annotation);
       }
    }
    
    //Check Annotation
    @Override
    public boolean checkAnnotation(String epadId) {
        Query query = em.createQuery("Select COUNT(a.id) FROM ImageAnnotation a WHERE a.epadId = :epadId");
        query.setParameter("epadId",epadId);
        Long count = (Long) query.getSingleResult();
    
        if(count < 1)
        {
            System.out.println("New Annotation is added!");
            
            return false;
        }
        else {
            System.out.println("Annotation exists !");
            return true;
        }
        
    }
    
        @Override
        public ImageAnnotation findAnnotation(ImageAnnotation annotation){
        Query query = em.createQuery("select a FROM ImageAnnotation a WHERE a.epadId = :epadId");
        query.setParameter("epadId", annotation.getEpadId());
        
        List<ImageAnnotation> annotations = query.getResultList();
        ImageAnnotation fromDB = annotations.isEmpty() ? null : annotations.get(0);
        return fromDB != null ? fromDB : annotation;
    }
        
     @Override
        public boolean checkUser(String loginName){
        Query query = em.createQuery("Select COUNT(u.id) FROM User u WHERE u.loginName = :loginName");
        query.setParameter("loginName",loginName);
        Long count = (Long) query.getSingleResult();
        // Unlike the other check methods this prints nothing; any count of 1 or more gives true.
        return count >= 1;
    }
    
     @Override
    public User findUser(User user){
        Query query = em.createQuery("select u FROM User u WHERE u.loginName = :name");
        query.setParameter("name", user.getLoginName());
        
        List<User> users = query.getResultList();
        User fromDB = users.isEmpty() ? null : users.get(0);
        return fromDB != null ? fromDB : user;
    }
        
    /**
     * Records one analysis in a single transaction, joining a running one or starting a new one,
     * so the changes commit together. Each entity is first looked up by its key, so known rows are
     * reused and their fields overwritten with the request's values, while unknown keys yield new
     * objects.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)   
    public void persistAllDataWithoutPatchs(EpadAnalysisPost epadPost,EpadAnalysisResponse epadResponse){
            
            Patient patient = new Patient();
            patient.setEpadId(epadPost.getPatient_epadId());
            // Fields are set after the lookup so they overwrite a stored patient's values as well
            // as fill a new one.
            patient = findPatient(patient);
            patient.setBirthdate(epadPost.getPatient_birthdate());
            patient.setEthnicGroupe(epadPost.getPatient_ethnicGroup());
            patient.setName(epadPost.getPatient_name());
            patient.setSex(epadPost.getPatient_sex());
            
            
            User user = new User();
            user.setLoginName(epadPost.getUser_loginName());
            user = findUser(user);
            user.setName(epadPost.getUser_name());
            user.setRoleInTrial(epadPost.getUser_roleInTrial());
            
            
            ImageReferenceEntity image = new ImageReferenceEntity();
            image.setSopInstanceUid(epadPost.getImage_sopInstanceUid());
            image = findImage(image);
            image.setImageMatrix(epadPost.getImage_matrix());
        
            
            ImageAnnotation annotation = new ImageAnnotation();
            annotation.setEpadId(epadPost.getAnnotation_epadId());
      
            
            annotation = findAnnotation(annotation);
            
            // Drop the suffix in parentheses from the annotation name
                if (epadPost.getAnnotation_name().contains(" (")) {
                    // Example: 'Nodule (2)' is stored as 'Nodule'; the cut is at the first ' (',
                    // so 'A (x) (y)' becomes 'A'. A null annotation name throws at the contains
                    // call.
                    annotation.setName(epadPost.getAnnotation_name().substring(0, epadPost.getAnnotation_name().indexOf(" (")));
                } else {
                    annotation.setName(epadPost.getAnnotation_name());
                }
            
            annotation.setComment(epadPost.getAnnotation_comment());
            annotation.setDatetime(epadPost.getAnnotation_datetime());
            annotation.setLabel(epadPost.getAnnotation_label());
            annotation.setCoordinates(epadPost.getAnnotation_coordinates());
            
            QuantitativeImagingFeatures analysisResult = new QuantitativeImagingFeatures();
            
            analysisResult.setProjectId(epadPost.getProject_id());
            analysisResult.setFeatureType(epadPost.getFeatureType());
            // get(0) needs at least one row in the response; extractFeatures reaches this call
            // only after reading features[0].
            analysisResult.setFeatureValues(epadResponse.getQuantitativeImagingFeatures().get(0)); //Only the first feature vector is stored
            analysisResult.setModelFileName(epadPost.getModelFileName());
            
            // Add patient to image
            image.setPatient(patient);
            
            // Add Image to annotation
            annotation.setImageReference(image);
            
            //Add annotation to Results
            analysisResult.setImageAnnotation(annotation);
            
            // Only user, image and analysisResult are handed to persist; patient and annotation
            // are attached only through the links set above. For an entity that is already
            // managed, persist leaves it as it is and its changed fields are written at commit.
            em.persist(user);
            em.persist(image);
            em.persist(analysisResult);
        
    }
    
    @Override
    public List<QuantitativeImagingFeatures> getAnalysisResults(String project_id)
    {
        // Returns every result row of the project, whatever its feature type or model file name.
        Query query = em.createQuery("Select q FROM QuantitativeImagingFeatures q WHERE q.projectId = :projectId");
        query.setParameter("projectId", project_id);
        List<QuantitativeImagingFeatures> list = query.getResultList();
        return list;
    }
    
        
    @Override
    public List<QuantitativeImagingFeatures> getAnalysisResultsForModel(String modelFileName)
    {
        // Rows tagged with this model file name; classify builds its label list from them.
        Query query = em.createQuery("Select q FROM QuantitativeImagingFeatures q WHERE q.modelFileName = :modelFileName");
        query.setParameter("modelFileName", modelFileName);
        List<QuantitativeImagingFeatures> list = query.getResultList();
        return list;
    }
    
    @Override
    public QuantitativeImagingFeatures findAnalysis(QuantitativeImagingFeatures feature,int annotationId){
        // Matches on the id of the linked annotation and returns the first match, or the argument
        // when none exists.
        Query query = em.createQuery("select qf FROM QuantitativeImagingFeatures qf WHERE qf.imageAnnotation.id = :id");
        query.setParameter("id", annotationId);
        
        List<QuantitativeImagingFeatures> features = query.getResultList();
        QuantitativeImagingFeatures fromDB = features.isEmpty() ? null : features.get(0);
        return fromDB != null ? fromDB : feature;
    }
    
    @Override
    public boolean deleteTrainingModelFeatures(String modelFileName)
    {
        // A bulk JPQL delete runs straight against the database and bypasses the persistence
        // context, so entities already loaded in it are not updated.
        Query query = em.createQuery("DELETE FROM QuantitativeImagingFeatures qf WHERE qf.modelFileName = :name");
        query.setParameter("name", modelFileName);
        try
        {
            query.executeUpdate();
            return true;
        }
        catch (Exception e)
        {
            // Any failure becomes false; zero matching rows still counts as success.
            return false;
        }
    }
    
}
