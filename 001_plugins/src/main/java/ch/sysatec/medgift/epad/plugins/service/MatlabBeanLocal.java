/*
 * Local interface of the MATLAB bean: feature extraction as JSON or as a flat array, lung
 * segmentation returning mask paths as JSON, and a runtime self-test.
 */
package ch.sysatec.medgift.epad.plugins.service;

import ch.sysatec.medgift.plugins.common.models.EpadAnalysisPost;
import ch.sysatec.medgift.plugins.common.models.EpadSegmentationPost;

import com.mathworks.toolbox.javabuilder.MWException;

import javax.ejb.Local;

@Local
public interface MatlabBeanLocal
{
  public String extractFeatures(EpadAnalysisPost epadObj);
  public double[] extractClassificationFeatures(EpadAnalysisPost epadObj);
  public String segmentLung(EpadSegmentationPost epadObj);
  public String testMCR() throws MWException;
}
