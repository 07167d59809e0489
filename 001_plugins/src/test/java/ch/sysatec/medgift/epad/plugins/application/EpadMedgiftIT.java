/*
 * Runs the packaged application end to end. startPayara launches Payara Micro on a free port,
 * waits for it and sets base; each test then drives the endpoints through post and get, and
 * stopPayara ends the process. Several tests chain calls inside one method, posting features for a
 * project first and training on that project later. Each test uses its own project names.
 */
package ch.sysatec.medgift.epad.plugins.application;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.sysatec.medgift.plugins.common.models.EpadClassificationResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the built WAR in Payara Micro and runs every job over HTTP.
 */
class EpadMedgiftIT {

    // Around the pixels (0,0), (1,0), (0,1) and (1,1)
    private static final double[][] SQUARE = {{-0.5, -0.5}, {1.5, -0.5}, {1.5, 1.5}, {-0.5, 1.5}};

    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Special float values must be allowed, or Gson would refuse to write the infinite pixel that
     * badInputIsAnsweredWith500 posts.
     */
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private static Process payara;
    private static String base;

    @BeforeAll
    static void startPayara() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed again so Payara
        // can take that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The war and payara.jar system properties come from the build, and all server output goes
        // to a log file beside the WAR.
        File log = new File(System.getProperty("war") + ".log");
        payara = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", System.getProperty("payara.jar"), "--nocluster", "--port", String.valueOf(port),
                "--contextroot", "/", "--deploy", System.getProperty("war"))
                .redirectErrorStream(true).redirectOutput(log).start();
        long deadline = System.currentTimeMillis() + 300_000;
        // Polls the log every 500 ms for Payara's startup message, failing at once if the process
        // dies and after 300 seconds at most.
        while (!Files.readString(log.toPath()).contains("ready in")) {
            assertTrue(payara.isAlive() && System.currentTimeMillis() < deadline, "Payara Micro did not start, see " + log);
            Thread.sleep(500);
        }
        base = "http://127.0.0.1:" + port + "/";
        // The mcr endpoint serves as a readiness check of the deployed application itself.
        assertEquals(200, get("mcr").statusCode(), "the application does not answer, see " + log);
    }

    @AfterAll
    static void stopPayara() throws Exception {
        if (payara != null) {
            // Asks the process to stop, then kills it if it is still running after 60 seconds.
            payara.destroy();
            if (!payara.waitFor(60, TimeUnit.SECONDS)) {
                payara.destroyForcibly();
            }
        }
    }

    @Test
    void featuresAreTheStatisticsInsideThePolygon() throws Exception {
        HttpResponse<String> response = postFeatures("features", "f1", "Nodule", new float[][]{{1, 2, 3}, {4, 5, 6}, {7, 8, 9}}, "Statistics");
        assertEquals(200, response.statusCode());
        JsonObject result = GSON.fromJson(response.body(), JsonObject.class);
        // The features come back as an array of vectors, and only the first vector is checked.
        double[] features = GSON.fromJson(result.getAsJsonArray("quantitativeImagingFeatures").get(0), double[].class);
        // SQUARE covers the pixels 1, 2, 4 and 5 of the 3 x 3 image. So the mean is 3, the sample
        // deviation is sqrt((4+1+1+4)/3) = sqrt(10/3), the minimum is 1 and the maximum is 5.
        assertArrayEquals(new double[]{3, Math.sqrt(10.0 / 3), 1, 5}, features, 1e-9);
        assertEquals("Statistics", result.getAsJsonObject("chartConfiguration").get("chartTitle").getAsString());
    }

    @Test
    void modelIsTrainedFromTheStoredFeatures() throws Exception {
        // Two annotations with different labels give the project the two classes that training
        // requires.
        postFeatures("train", "t1", "Cyst", new float[][]{{10, 12}, {11, 13}}, "Statistics");
        postFeatures("train", "t2", "Nodule", new float[][]{{90, 92}, {91, 93}}, "Statistics");
        HttpResponse<String> response = post("models/train", "");
        assertEquals(200, response.statusCode());
        // The model is named from the project and the feature type. The file is checked on the
        // local disk, so the server must run on this machine.
        assertEquals("train_Statistics.model", response.body());
        assertTrue(Files.isRegularFile(Paths.get("/data/quantimage/models/train_Statistics.model")));
    }

    @Test
    void classificationFavoursTheLabelOfLikeAnnotations() throws Exception {
        // Cyst pixels lie near 10 and nodule pixels near 90, so the Statistics features of the two
        // groups stay far apart.
        float[][][] cysts = {{{10, 12}, {11, 13}}, {{11, 10}, {12, 14}}, {{12, 13}, {10, 11}}};
        float[][][] nodules = {{{90, 92}, {91, 93}}, {{91, 90}, {92, 95}}, {{92, 93}, {90, 89}}};
        for (int i = 0; i < 3; i++) {
            postFeatures("cls", "c" + i, "Cyst (small)", cysts[i], "Statistics");
            postFeatures("cls", "n" + i, "Nodule", nodules[i], "Statistics");
        }
        assertEquals(200, post("models/cls", "").statusCode());

        // The first cyst image is sent again under a fresh id and should score higher for Cyst
        // than for Nodule.
        HttpResponse<String> response = post("classification", analysis("cls", "c9", "Cyst", cysts[0], "Statistics"));
        assertEquals(200, response.statusCode());
        Map<String, double[][]> classification = GSON.fromJson(response.body(), EpadClassificationResponse.class).getClassification();
        // The suffix in parentheses is cut from the annotation name
        assertEquals(Set.of("Cyst", "Nodule"), classification.keySet());
        assertTrue(classification.get("Cyst")[0][0] > classification.get("Nodule")[0][0], response.body());

        // The stored model, but named from outside the models folder
        assertEquals(500, post("classification", analysis("cls", "c9", "Cyst", cysts[0], "Statistics")
                .replace("cls_Statistics", "../models/cls_Statistics")).statusCode());
    }

    @Test
    void segmentationAnswersAMaskBesideEachDicomFile(@TempDir Path dir) throws Exception {
        // Empty files are enough here, since this test checks only names and existence.
        Files.createFile(dir.resolve("ct1.dcm"));
        Files.createFile(dir.resolve("ct2.dcm"));
        HttpResponse<String> response = post("segmentation", "{\"dicomPaths\":[\"" + dir.resolve("ct1.dcm") + "\",\"" + dir.resolve("ct2.dcm") + "\"]}");
        assertEquals(200, response.statusCode());
        // Each mask path is the DICOM path with _mask before the extension, in request order.
        assertEquals(List.of(dir.resolve("ct1_mask.dcm").toString(), dir.resolve("ct2_mask.dcm").toString()),
                Arrays.asList(GSON.fromJson(response.body(), String[].class)));
        assertTrue(Files.exists(dir.resolve("ct1_mask.dcm")) && Files.exists(dir.resolve("ct2_mask.dcm")));
    }

    @Test
    void mcrAnswersTheStatisticsOfARandomImage() throws Exception {
        HttpResponse<String> response = get("mcr");
        assertEquals(200, response.statusCode());
        double[] features = GSON.fromJson(response.body(), double[].class);
        assertEquals(4, features.length);
        // Mean, std, min and max sit at indices 0 to 3, so this checks 0 <= min < mean < max <=
        // 99.
        assertTrue(features[2] >= 0 && features[2] < features[0] && features[0] < features[3] && features[3] <= 99, response.body());
    }

    @Test
    void badInputIsAnsweredWith500() throws Exception {
        // Setup for the checks below: project single has only one label, and project infinite has
        // one annotation with an infinite pixel, which makes its features infinite.
        postFeatures("single", "s1", "Cyst", new float[][]{{1, 2}, {3, 4}}, "Statistics");
        postFeatures("infinite", "i1", "Cyst", new float[][]{{Float.POSITIVE_INFINITY, 2}, {3, 4}}, "Statistics");
        postFeatures("infinite", "i2", "Nodule", new float[][]{{1, 2}, {3, 4}}, "Statistics");
        // assertAll runs all five requests and reports each one that fails, not only the first.
        assertAll(
                () -> assertEquals(500, postFeatures("unknown", "u1", "Cyst", new float[][]{{1, 2}, {3, 4}}, "Texture").statusCode(), "unknown feature type"),
                () -> assertEquals(500, post("models/single", "").statusCode(), "fewer than two labels"),
                () -> assertEquals(500, post("models/infinite", "").statusCode(), "LibSVM cannot train on an infinite feature"),
                () -> assertEquals(500, post("classification", analysis("none", "u2", "Cyst", new float[][]{{1, 2}, {3, 4}}, "Statistics")).statusCode(), "unknown model"),
                () -> assertEquals(500, post("segmentation", "{\"dicomPaths\":[\"/nonexistent/ct1.dcm\"]}").statusCode(), "missing DICOM file"));
    }

    // An annotation of SQUARE on its own patient and image, for the model <project>_Statistics
    private static String analysis(String project, String id, String name, float[][] image, String featureType) {
        // Each call derives its patient, image and annotation ids from id, so calls with different
        // ids never share a patient or an image.
        Map<String, Object> post = new HashMap<>();
        post.put("project_id", project);
        post.put("patient_epadId", "patient-" + id);
        post.put("user_loginName", "tester");
        post.put("image_sopInstanceUid", "image-" + id);
        post.put("image_matrix", image);
        post.put("annotation_epadId", "annotation-" + id);
        post.put("annotation_name", name);
        post.put("annotation_coordinates", SQUARE);
        post.put("featureType", featureType);
        // The model name lacks the .model extension that training returns. The classification test
        // rewrites this string to point outside the models folder.
        post.put("modelFileName", project + "_Statistics");
        return GSON.toJson(post);
    }

    private static HttpResponse<String> postFeatures(String project, String id, String name, float[][] image, String featureType) throws Exception {
        return post("features", analysis(project, id, name, image, featureType));
    }

    private static HttpResponse<String> post(String path, String body) throws Exception {
        // Every POST is sent as JSON, including the empty body sent to models/.
        return HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }
}
