/*
 * Runs the compiled MATLAB routines supplied by the injected MatlabFactory and turns their MWArray
 * results into JSON or plain Java arrays. Feature extraction sends the image matrix, annotation
 * coordinates, feature type and parameters to qi_featureExtraction, builds an EpadAnalysisResponse
 * from the returned matrix and chart JSON, and passes request and response to the persistence bean
 * before answering. Lung segmentation packs DICOM paths into a MATLAB cell array and returns the
 * mask paths as a JSON list. The three request methods print the stack trace and return null on
 * any failure, so callers must check for null.
 */
package ch.sysatec.medgift.epad.plugins.service;

import ch.sysatec.medgift.epad.plugins.qi.featureextraction.QIFeatureExtraction;
import ch.sysatec.medgift.plugins.common.helpers.ChartConfigAdapterFactory;
import ch.sysatec.medgift.plugins.common.models.ChartConfig;
import ch.sysatec.medgift.plugins.common.models.ChartConfigImpl;
import ch.sysatec.medgift.plugins.common.models.EpadAnalysisPost;
import ch.sysatec.medgift.plugins.common.models.EpadAnalysisResponse;
import ch.sysatec.medgift.plugins.common.models.EpadSegmentationPost;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mathworks.toolbox.javabuilder.MWCellArray;
import com.mathworks.toolbox.javabuilder.MWCharArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class MatlabBean implements MatlabBeanLocal
{
  @EJB
  MatlabFactory matlabFactory;

  @EJB
  PersistenceBeanLocal persist;
  
  @EJB
  SVMClassifierBeanLocal svm;

  @Override
  public String extractFeatures(EpadAnalysisPost epadObj) {
    // The ChartConfig adapter factory is registered before create(), because a built Gson cannot
    // change; the same instance then reads the MATLAB chart JSON and writes the response.
    GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapterFactory(new ChartConfigAdapterFactory(ChartConfigImpl.class));
    Gson gson = builder.create();
    EpadAnalysisResponse epadResponse = new EpadAnalysisResponse();

    epadResponse.setFeatureType(epadObj.getFeatureType());

    try {
      System.out.println("Using FeatureType : " + epadObj.getFeatureType());
      System.out.println("Using FeatureParams : " + epadObj.getFeatureParams());
      System.out.println("Trying to get feature extraction : " + matlabFactory.getFeatureextraction());

      QIFeatureExtraction featureExtraction = matlabFactory.getFeatureextraction();

      System.out.println("Extracting features : " + epadResponse.getFeatureType());

      // The leading 2 asks the compiled function for two outputs: response[0] is the numeric
      // feature matrix and response[1] the chart configuration as a JSON character array.
      Object[] response = featureExtraction.qi_featureExtraction(2, epadObj.getImage_matrix(), epadObj.getAnnotation_coordinates(), epadObj.getFeatureType(), epadObj.getFeatureParams());

      MWNumericArray featuresArray = (MWNumericArray) response[0];
      String chartConfig = ((MWCharArray) response[1]).toString();

      // Each row of the matrix is one feature vector; a 3x10 result gives three vectors of ten
      // values each.
      double[][] features = (double[][]) featuresArray.toDoubleArray();

      ChartConfig chartConfiguration = gson.fromJson(chartConfig, ChartConfig.class);

      // With zero rows features[0] throws, which lands in the catch below and yields null.
      System.out.println("Returning features from MATLAB, length : " + features.length + "x" + features[0].length);
      System.out.println("Returning chart config from MATLAB : " + chartConfiguration.toString());

      for (double[]  featureVector : features) {
        epadResponse.getQuantitativeImagingFeatures().add(featureVector);
      }
      epadResponse.setChartConfiguration(chartConfiguration);
      
      /* save to database */
      persist.persistAllDataWithoutPatchs(epadObj,epadResponse);
      
      // Persisting happens before serializing, so a database failure also ends in the catch and
      // returns null instead of the JSON.
      return gson.toJson(epadResponse);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
  
  @Override
  public double[] extractClassificationFeatures(EpadAnalysisPost epadObj){
	 
	  try{
		  // Asks for only one output and flattens the feature matrix into a single double array
		  // for classification; nothing is persisted on this path.
		  Object[] response = matlabFactory.getFeatureextraction().qi_featureExtraction(1, epadObj.getImage_matrix(), epadObj.getAnnotation_coordinates(), epadObj.getFeatureType(), epadObj.getFeatureParams());
		  MWNumericArray featuresArray = (MWNumericArray) response[0];
		  return featuresArray.getDoubleData();
		  
	  }
	  catch (Exception ex) {
	      ex.printStackTrace();
	      return null;
	  }
  }

  @Override
  public String segmentLung(EpadSegmentationPost epadObj) {
    try {
      List<String> dicomPathList = epadObj.getDicomPaths();
      // One cell per path in an n x 1 column; MWArray indices are 1-based, so k starts at 1 and
      // the first path goes into cell 1.
      MWCellArray dicomImageFilesPathCells = new MWCellArray(dicomPathList.size(), 1);
      
      int k = 1;
      for (String dicomPath : dicomPathList) {
        MWCharArray path = new MWCharArray(dicomPath);
        dicomImageFilesPathCells.set(k++, path);
      }
      
      Object[] response = matlabFactory.getLungSegmentation().qi_Lung_segmentation(1, dicomImageFilesPathCells);
      
      MWCellArray maskImageFilesPathCells = (MWCellArray) response[0];
      List<Object> maskImageFilesPathObject = maskImageFilesPathCells.exportCells();
      
      List<String> maskImageFilesPathString = new ArrayList<>(maskImageFilesPathObject.size());
      for (int i = 0; i < maskImageFilesPathObject.size(); i++) {
        // Each returned cell is exported as a char[][] and only its first row is kept, so a cell
        // holding a one-line path becomes that path string.
        maskImageFilesPathString.add(String.copyValueOf(((char[][])maskImageFilesPathObject.get(i))[0] ));
      }
      
      return new Gson().toJson(maskImageFilesPathString);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
  
  
  // Test module for the MATLAB runtime
  
    @Override
  public String testMCR() throws MWException   {
      
      // Runs the extraction on a fresh 512x512 random image with an all-ones mask and the
      // Statistics type to check that the MATLAB runtime answers; there is no catch, so
      // MWException and any other failure reach the caller.
      Gson gson = new Gson();
      
      double[][] randomImage = randomMatrix(512);
      double[][] maskOfOnes = matrixOfOnes(512);
      
      gson.toJson(randomImage);
      gson.toJson(maskOfOnes);
      
      QIFeatureExtraction fe = new QIFeatureExtraction();
      
      Object[] result = fe.qi_featureExtraction(1, randomImage, maskOfOnes, "Statistics");
      
      MWNumericArray features = (MWNumericArray) result[0];
      
      double[] array = features.getDoubleData();
      
      return Arrays.toString(array);
     
      
  }

  private double[][] randomMatrix(int n) {
       double[][] randomMatrix = new double[n][n];
       Random rand = new Random();
       
       rand.setSeed(System.currentTimeMillis());
       
       for (int i = 0 ; i< n ; i++){
           for (int j = 0 ; j< n ; j++){
            // nextInt() may be negative, so the remainder lies in -99..99 and abs maps it to
            // 0..99; e.g. -257 % 100 = -57 gives 57.
            randomMatrix[i][j] = Math.abs(rand.nextInt() % 100); 
           }
       }
       return randomMatrix;
   }
  
  /**
   * Every cell is 1, so the mask covers the whole test image.
   */
  private double[][] matrixOfOnes(int n){
      double[][] matrixOfOnes = new double[n][n];
      for (int i = 0 ; i<n ; i++){
          for (int j=0 ; j<n ; j++){
              matrixOfOnes[i][j] = 1;
          }
      }
      return matrixOfOnes;
  }
}
