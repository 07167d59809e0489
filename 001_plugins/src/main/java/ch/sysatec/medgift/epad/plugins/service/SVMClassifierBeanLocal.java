/*
 * Local interface for training SVM models from stored feature rows and classifying a feature
 * vector with a saved model; trainModel and classify return null on failure.
 */
package ch.sysatec.medgift.epad.plugins.service;

import ch.sysatec.medgift.plugins.common.models.EpadClassificationResponse;
import ch.sysatec.medgift.plugins.common.models.QuantitativeImagingFeatures;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SVMClassifierBeanLocal {

	public void createUpdateModel(String project_id);
  
	/**
	 * Returns the saved model's file name, or null when nothing was trained.
	 */
	public String trainModel(String modelName, List<QuantitativeImagingFeatures> featuresList);
	
	public EpadClassificationResponse classify(double[] features, String modelFileName);

  public List<QuantitativeImagingFeatures> extractData(String project_id);
	
}
