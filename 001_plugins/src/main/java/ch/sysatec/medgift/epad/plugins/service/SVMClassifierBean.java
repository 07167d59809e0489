/*
 * Trains LibSVM classifiers from stored feature rows and uses saved models to classify a new
 * feature vector. Training turns the rows into a Weka dataset whose first attribute is a nominal
 * label taken from each row's annotation name, followed by one numeric attribute per feature
 * value, then writes the model into the models folder as name_featureType.model. Classification
 * reads that file back, rebuilds the same attribute layout from the rows stored under the model
 * file name and returns one probability per label. Failures are printed and turned into a null
 * result.
 */
package ch.sysatec.medgift.epad.plugins.service;

import ch.sysatec.medgift.plugins.common.models.EpadClassificationResponse;
import ch.sysatec.medgift.plugins.common.models.QuantitativeImagingFeatures;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import weka.classifiers.Classifier;
import weka.classifiers.functions.LibSVM;
import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;
import weka.core.SparseInstance;

@Stateless
public class SVMClassifierBean implements SVMClassifierBeanLocal {

	 /**
	  * Fixed folder for every model file; resolveModelPath keeps file names inside it.
	  */
	 private static final String MODELS_PATH = "/data/quantimage/models/";
        
	@EJB
    PersistenceBeanLocal persist;
    
    //Get the Features Extracted from PersistenceBean
    @Override
    public List<QuantitativeImagingFeatures> extractData(String project_id){
        return persist.getAnalysisResults(project_id);
    }
    
    //Get the Features and Create Instances to train the model
    @Override
    public String trainModel(String modelName, List<QuantitativeImagingFeatures> featuresList) 
    {
        if (featuresList == null || featuresList.isEmpty())
        {
            return null;
        }
        
        Instances dataset = getInstancesFromListOfInstance(featuresList);
        
        // Do not train the model if all annotations are from the same class
        if (dataset == null)
        {
            return null;
        }
        
        // Index 0 holds the label attribute, so it becomes the class to predict.
        dataset.setClassIndex(0);
        
        LibSVM svm = new LibSVM();
        svm.setNormalize(true);
        svm.setCost(1000);
        svm.setGamma(10);
        // classify reads per-label probabilities from distributionForInstance, which relies on
        // this flag being set when the model is built.
        svm.setProbabilityEstimates(true);

        try
        {
        	svm.buildClassifier(dataset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        try {
        	// The first row's feature type names the file, so all rows are expected to share one
        	// type; e.g. model 'p7' with 'Statistics' rows is saved as p7_Statistics.model and
        	// that name is returned.
        	return saveModel(svm, modelName, featuresList.get(0).getFeatureType());   // Save the trained model into a file
        } catch (Exception e)
        {
        	e.printStackTrace();
        	return null;
        }
    }

    // Train the model on all features of the project
    @Override
    public void createUpdateModel(String project_id){
    	
        List<QuantitativeImagingFeatures> results = extractData(project_id);
        trainModel(project_id, results); // the project id is used as the model name
        
    }
    
    //Create an Instance List from the features List
    public Instances getInstancesFromListOfInstance(List<QuantitativeImagingFeatures> list)
    {
        // Builds the dataset column by column: 3 rows of 4 values give 5 attributes, Label then
        // Feature1 to Feature4, and 3 sparse instances of 5 values each. The width comes from the
        // first row, so every row needs at least that many values.
        ArrayList<Attribute> attributes = new ArrayList<>();
        List<Instance> instances = new ArrayList<>();

        Attribute current;
        int numDimensions = list.get(0).getFeatureValues().length;
        ArrayList<String> labels = new ArrayList<>();
        
        for (int i = 0; i < list.size(); i++)
        {
            // Labels are kept in first-seen order, which fixes the index of each nominal value in
            // the label attribute.
            if (!labels.contains(list.get(i).getImageAnnotation().getName()))
            {
                labels.add(list.get(i).getImageAnnotation().getName());
            }
        } 
        Attribute label = new Attribute("Label", labels, 0);
                
        // Fewer than two distinct labels give null, which trainModel passes on to its caller.
        if (labels.size() < 2)
        {
            return null;
        }
        
        for (int dim = 0; dim < numDimensions + 1; dim++)
        {
            if (dim == 0)
            {
                current = label;
            }
            else
            {
                current = new Attribute("Feature" + dim, dim);
            }

            // Create new instances
            if (dim == 0)
            {
                for (int obj = 0; obj < list.size(); obj++)
                {
                    // Instances are created once, on the first pass, and then filled one attribute
                    // per pass.
                    instances.add(new SparseInstance(numDimensions + 1));
                }
            }

            // Fill them
            for (int obj = 0; obj < list.size(); obj++)
            {
                if (dim == 0)
                {
                    instances.get(obj).setValue(current, list.get(obj).getImageAnnotation().getName());
                }
                else
                {
                    // Attribute dim takes value dim-1, since position 0 is the label.
                    instances.get(obj).setValue(current, list.get(obj).getFeatureValues()[dim - 1]);
                }
            }
            attributes.add(current);
        }

        // The capacity matches the row count; rows are added only after the header with all
        // attributes exists.
        Instances newDataset = new Instances("Dataset", attributes, instances.size());

        for (Instance inst : instances)
        {
            newDataset.add(inst);
        }

        // Print dataset
        System.out.println(newDataset.toSummaryString());

        return newDataset;
        
    }
    
    //Save the Model into a File
    public String saveModel(Classifier classifier, String modelName,String featureType) throws Exception{
    	
        // The classifier must be a LibSVM, or the cast throws before any file is written.
        LibSVM libSVM = (LibSVM) classifier;

        System.out.println("gamma : " + libSVM.getGamma());
        SerializationHelper.write(resolveModelPath(modelName + "_"+ featureType +".model"), libSVM);
        
        return modelName + "_" + featureType +".model";
        
    }
    
    //Resolve a model file name inside the models folder
    private static String resolveModelPath(String fileName) {
        Path base = Paths.get(MODELS_PATH).toAbsolutePath().normalize();
        Path file = base.resolve(fileName).normalize();
        // Normalizing first means '../x' resolves to /data/quantimage/x, outside the base, and is
        // rejected with IllegalArgumentException; a name that resolves to the folder itself is
        // rejected too.
        if (!file.startsWith(base) || file.equals(base)) {
            throw new IllegalArgumentException("Invalid model file name: " + fileName);
        }
        return file.toString();
    }
    
    @Override
    public EpadClassificationResponse classify(double[] features,String modelFileName)
    {
        EpadClassificationResponse result = new EpadClassificationResponse();
        try 
        {
        	// The caller passes the file name without '.model', e.g. p7_Statistics; the same
        	// string must equal the modelFileName stored on the training rows for any labels to be
        	// found.
        	LibSVM svm = (LibSVM) SerializationHelper.read(resolveModelPath(modelFileName + ".model")); // Read saved model from disk using its name
        	ArrayList<String> predClasses= new ArrayList<>();
        	ArrayList<Attribute> attributes = new ArrayList<>();
        	/* Get the labels from the annotations inside the database */
        	List<QuantitativeImagingFeatures> modelResults = persist.getAnalysisResultsForModel(modelFileName);
        	for (int i = 0; i < modelResults.size(); i++)
        	{
        		// Labels come from the stored rows in query order; each label's position here is
        		// used as its index into the model's probability array, so it must match the label
        		// order the model was trained with.
        		if (!predClasses.contains(modelResults.get(i).getImageAnnotation().getName()))
        		{
        			predClasses.add(modelResults.get(i).getImageAnnotation().getName());
        		}
        	}
                
                            
        	Attribute labelAttribute = new Attribute("Label", predClasses, 0);
        	attributes.add(labelAttribute);
                
        	for (int i = 0; i < features.length; i++)	//Do not start from 1, otherwise the first feature is not taken into accunt
        	{
                        // Attribute i+1 holds features[i], mirroring the training layout with the
                        // label at index 0.
                        attributes.add(new Attribute("Feature" + (i + 1), i +1 ));
        	}
        	Instances instances =new Instances("DataSet",attributes,1);
            instances.setClassIndex(0);
        	// The label value is never set here; classifyInstance predicts it.
        	SparseInstance ins = new SparseInstance(features.length + 1);
        	for (int i = 0; i < features.length; i++)
        	{
                    ins.setValue(attributes.get(i+1), features[i]);
        	}
        	instances.add(ins);

        	Instance newInstance = instances.get(0);
        	double predictedValue =svm.classifyInstance(newInstance);
                System.out.println(predictedValue);
        
     	for (String label : predClasses)
        	{
        		// Each probability is read at the label's index in predClasses and stored as a 1x1
        		// matrix under that label.
        		double predProb = svm.distributionForInstance(newInstance)[predClasses.indexOf(label)];
        		result.addClassification(label, new double[][]{{predProb}});
        	}
        	
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        
                
        return result;
        
    }
    
    
}
