package app.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> tokens = new ArrayList<>();
    private final TokenLinkHandler handler = new TokenLinkHandler(RuntimeEnvironment.getApplication(), "app.example") {
        @Override
        protected void onTokenReceived(String token, String email) {
            tokens.add(token + " " + email);
        }
    };

    @Test
    public void tokenLinkNeedsItsPrefixTokenAndEmail() {
        assertTrue(handler.onCodeScanned("cuttingedgepower://invite?token=t1&email=a%40b.c"));
        assertTrue(handler.onCodeScanned("http://app.example/invite?token=t2&email=d@e.f"));
        assertFalse(handler.onCodeScanned("cuttingedgepower://invite?token=t3"));
        assertFalse(handler.onCodeScanned("http://app.example/invite?email=d@e.f"));
        assertFalse(handler.onCodeScanned("http://other.example/invite?token=t4&email=d@e.f"));
        assertFalse(handler.onCodeScanned("some text"));
        assertEquals(Arrays.asList("t1 a@b.c", "t2 d@e.f"), tokens);
    }

    @Test
    public void qrPictureSeenByTheCameraGivesItsToken() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("cuttingedgepower://invite?token=abc&email=a@b.c",
                BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File picture = folder.newFile("qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(Camera.PICTURE_PROPERTY, picture.getPath());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Owner owner = new Owner();
        owner.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        CameraXController controller = new CameraXController(new PreviewView(app, null));
        controller.setListener(handler);
        controller.start(app, owner);
        for (int i = 0; i < 100 && tokens.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        controller.reset();
        System.clearProperty(Camera.PICTURE_PROPERTY);

        assertEquals("abc a@b.c", tokens.get(0));
    }

    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }
}
