/*
 * Runs camera frames through an ML Kit barcode scanner set to all barcode formats, and passes each
 * decoded raw string to the result listener. One scanner client is built in the constructor and
 * used for every frame. Each frame that arrives through analyze is wrapped with its rotation and
 * processed asynchronously. The frame is closed when recognition completes, or at once when it has
 * no image, so the camera pipeline can deliver the next frame.
 */
package app.qrscan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.Image;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import logging.Logs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import org.slf4j.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BarcodeImageAnalyzer implements ImageAnalysis.Analyzer {

    private final Logger logger;
    private BarcodeScanner barcodeScanner;
    private QrResultListener resultListener;

    /**
     * The scanner client is created once here and shared by all later analyze calls on this
     * instance.
     */
    BarcodeImageAnalyzer() {
        this.logger = Logs.getInstance().getLogger("ImageAnalyzer");
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build();
        this.barcodeScanner = BarcodeScanning.getClient(options);
    }

    @SuppressLint({"UnsafeExperimentalUsageError", "UnsafeOptInUsageError"})
    @Override
    public void analyze(final ImageProxy imageProxy) {
        // A proxy with no backing media image cannot be scanned, but it must still be closed;
        // otherwise CameraX delivers no further frames to this analyzer.
        Image image = imageProxy.getImage();
        if (image == null) {
            imageProxy.close();
            return;
        }
        // Passing the frame's rotation lets the scanner read the image upright, whatever the
        // sensor orientation is.
        InputImage inputImage = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());

        barcodeScanner.process(inputImage)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        // A frame may hold several codes, and each one with a non-null raw value
                        // is reported on its own, in the scanner's order. Results are dropped
                        // while no listener is set, and the listener's boolean reply is ignored.
                        for (Barcode b : barcodes) {
                            if (resultListener != null) {
                                String content = b.getRawValue();
                                if (content != null) {
                                    resultListener.onCodeScanned(content);
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                    @Override
                    public void onComplete(@NonNull Task<List<Barcode>> task) {
                        // Closing here, in the completion callback, releases the frame after both
                        // success and failure, and only once the scanner has finished reading it.
                        imageProxy.close();
                    }
                });
    }

    void setResultListener(QrResultListener listener) {
        this.resultListener = listener;
    }

    void setTargetRotation(int rotation) {
    }
}
