/*
 * Extends the base post with a list of DICOM file paths for a segmentation request.
 */
package ch.sysatec.medgift.plugins.common.models;

import java.util.List;

public class EpadSegmentationPost extends EpadPost{

    private List<String> dicomPaths;

    public List<String> getDicomPaths() {
        return dicomPaths;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setDicomPaths(List<String> dicomPaths) {
        this.dicomPaths = dicomPaths;
    }
}
