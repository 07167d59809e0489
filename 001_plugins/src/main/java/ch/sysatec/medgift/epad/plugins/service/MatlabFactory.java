/*
 * Builds the two compiled components once, right after the container creates this singleton, and
 * hands those same two instances to every bean that asks.
 */
package ch.sysatec.medgift.epad.plugins.service;

import ch.sysatec.medgift.epad.plugins.qi.featureextraction.QIFeatureExtraction;
import ch.sysatec.medgift.epad.plugins.qi.lungsegmentation.QILungSegmentation;

import com.mathworks.toolbox.javabuilder.MWException;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;

/**
 * Creates the MATLAB-compiled components once and hands them out to the beans.
 */
@Singleton
public class MatlabFactory
{
  private QIFeatureExtraction featureextraction;
  private QILungSegmentation lungSegmentation;

  @PostConstruct
  public void init() {
    try {
      featureextraction = new QIFeatureExtraction();
      lungSegmentation = new QILungSegmentation();
    }
    catch (MWException ex) {
      // The error is only printed: a failing constructor leaves its own field and any field after
      // it null, and the getters then return null.
      ex.printStackTrace();
    }
  }

  public QIFeatureExtraction getFeatureextraction() {
    return featureextraction;
  }

  public QILungSegmentation getLungSegmentation() {
    return lungSegmentation;
  }
}
