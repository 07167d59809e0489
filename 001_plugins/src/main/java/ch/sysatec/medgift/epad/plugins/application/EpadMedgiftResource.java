/*
 * Maps five HTTP endpoints onto two injected beans. Four of them take a POST body or a path
 * parameter, parse it with the shared Gson instance, call one bean method and pass the string
 * result through answer. The GET endpoint returns the bean's string directly. Classification is
 * the only endpoint that chains both beans, feeding the feature vector from one into the other.
 */
package ch.sysatec.medgift.epad.plugins.application;

import ch.sysatec.medgift.epad.plugins.service.MatlabBeanLocal;
import ch.sysatec.medgift.epad.plugins.service.SVMClassifierBeanLocal;
import ch.sysatec.medgift.plugins.common.models.EpadAnalysisPost;
import ch.sysatec.medgift.plugins.common.models.EpadClassificationResponse;
import ch.sysatec.medgift.plugins.common.models.EpadSegmentationPost;

import com.google.gson.Gson;
import com.mathworks.toolbox.javabuilder.MWException;

import javax.ejb.EJB;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Hands each request on to the beans. Bodies are JSON read and written with Gson, and a bean's
 * null answer becomes HTTP 500.
 */
@Path("/")
public class EpadMedgiftResource
{
  @EJB
  MatlabBeanLocal matlab;

  @EJB
  SVMClassifierBeanLocal svm;

  private final Gson gson = new Gson();

  @POST
  @Path("features")
  @Produces(MediaType.APPLICATION_JSON)
  public Response extractFeatures(String body) {
    return answer(matlab.extractFeatures(gson.fromJson(body, EpadAnalysisPost.class)));
  }

  @POST
  @Path("models/{project_id}")
  @Produces(MediaType.TEXT_PLAIN)
  public Response trainModel(@PathParam("project_id") String projectId) {
    // extractData runs first, and its result goes straight to trainModel; both calls are keyed by
    // the same project id from the path.
    return answer(svm.trainModel(projectId, svm.extractData(projectId)));
  }

  @POST
  @Path("classification")
  @Produces(MediaType.APPLICATION_JSON)
  public Response classify(String body) {
    EpadAnalysisPost post = gson.fromJson(body, EpadAnalysisPost.class);
    double[] features = matlab.extractClassificationFeatures(post);
    // When no features come back, the classifier is skipped, so the request ends as a 500 instead
    // of passing null on.
    EpadClassificationResponse result = features == null ? null : svm.classify(features, post.getModelFileName());
    return answer(result == null ? null : gson.toJson(result));
  }

  @POST
  @Path("segmentation")
  @Produces(MediaType.APPLICATION_JSON)
  public Response segmentLung(String body) {
    return answer(matlab.segmentLung(gson.fromJson(body, EpadSegmentationPost.class)));
  }

  @GET
  @Path("mcr")
  @Produces(MediaType.TEXT_PLAIN)
  public String testMCR() throws MWException {
    // This endpoint bypasses answer, so a null here is not turned into a 500, and an MWException
    // leaves the method uncaught.
    return matlab.testMCR();
  }

  private static Response answer(String entity) {
    return entity == null ? Response.serverError().build() : Response.ok(entity).build();
  }
}
