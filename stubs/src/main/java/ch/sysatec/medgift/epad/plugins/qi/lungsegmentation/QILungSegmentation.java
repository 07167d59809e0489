/*
 * Stand-in for the MATLAB-compiled lung segmentation function, which needs the MATLAB Runtime
 * that can't be had here. No segmentation is done: it creates an empty mask file beside each
 * DICOM file.
 */
package ch.sysatec.medgift.epad.plugins.qi.lungsegmentation;

import com.mathworks.toolbox.javabuilder.MWCellArray;
import com.mathworks.toolbox.javabuilder.MWCharArray;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class QILungSegmentation {

    public QILungSegmentation() throws MWException {
    }

    /**
     * rhs[0] is a cell array of DICOM paths. Returns an N x 1 cell array of the mask paths, named
     * with _mask before the extension (/x/ct1.dcm gives /x/ct1_mask.dcm).
     */
    public Object[] qi_Lung_segmentation(int nargout, Object... rhs) throws MWException {
        List<Object> dicomPaths = ((MWCellArray) rhs[0]).exportCells();
        MWCellArray maskPaths = new MWCellArray(dicomPaths.size(), 1);
        int k = 1;
        for (Object cell : dicomPaths) {
            File dicom = new File(String.valueOf(((char[][]) cell)[0]));
            if (!dicom.isFile()) {
                throw new MWException("No such DICOM file: " + dicom);
            }
            String name = dicom.getName();
            int dot = name.lastIndexOf('.');
            String maskName = dot < 0 ? name + "_mask" : name.substring(0, dot) + "_mask" + name.substring(dot);
            File mask = new File(dicom.getParentFile(), maskName);
            try {
                mask.createNewFile();
            }
            catch (IOException ex) {
                throw new MWException("Cannot create " + mask + ": " + ex.getMessage());
            }
            maskPaths.set(k++, new MWCharArray(mask.getPath()));
        }
        return new Object[]{maskPaths};
    }
}
