/*
 * Local business interface through which the MATLAB and SVM beans reach the persistence bean; each
 * entity group has a save, a check by natural key and a find that falls back to its argument.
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

import javax.ejb.Local;

@Local
public interface PersistenceBeanLocal {
    
    //For Patient
    public void savePatient(Patient patient);
    public boolean checkPatient(String epadId);
    public Patient findPatient(Patient patient); 
    
    //For Image Reference
    public void saveImage(ImageReferenceEntity image);
    public boolean checkImage(String sopInstanceUid);
    public ImageReferenceEntity findImage(ImageReferenceEntity image);
    
    //For User 
    public void saveUser(User user);
    public boolean checkUser(String loginName);
    public User findUser(User user);
    
    //For Image Annotation
    public void saveAnnotation(ImageAnnotation annotation);
    public boolean checkAnnotation(String epadId);
    public ImageAnnotation findAnnotation(ImageAnnotation annotation);
    
    //For Quantitative Imaging Feature
    public void saveQuantitativeImagingFeatures(QuantitativeImagingFeatures features);
    /**
     * Feeds createUpdateModel, which trains on all rows of a project.
     */
    public List<QuantitativeImagingFeatures> getAnalysisResults(String project_id);
    public List<QuantitativeImagingFeatures> getAnalysisResultsForModel(String modelFileName);
    /**
     * Lookup is by the annotation id alone, not by the fields of the feature argument.
     */
    public QuantitativeImagingFeatures findAnalysis(QuantitativeImagingFeatures feature,int annotationId);
    /**
     * Writes user, image and one feature row for a finished extraction, linked to patient and
     * annotation, in one transaction.
     */
    public void persistAllDataWithoutPatchs(EpadAnalysisPost epadPost,EpadAnalysisResponse epadResponse);
    /**
     * Gives false if the bulk delete fails and true even when nothing matched.
     */
    public boolean deleteTrainingModelFeatures(String modelFileName);

}
