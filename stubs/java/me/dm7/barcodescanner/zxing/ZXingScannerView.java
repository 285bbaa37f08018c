package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Stand-in for the camera QR scanner view of me.dm7.barcodescanner:zxing. The camera is a device:
 * this view decodes nothing. Whatever {@link #scan(String)} hands it (a test, or a run) is
 * delivered to the result handler as the decoded code while the camera is started; with nothing
 * handed, the camera just stays open.
 */
public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static String nextCode;

    private ResultHandler resultHandler;
    private boolean started;

    public ZXingScannerView(Context context) {
        super(context);
    }

    /**
     * The code the "camera" sees next.
     */
    public static void scan(String code) {
        nextCode = code;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        started = true;
        deliver();
    }

    public void stopCamera() {
        started = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        deliver();
    }

    private void deliver() {
        if (nextCode == null || resultHandler == null) {
            return;
        }
        final String code = nextCode;
        nextCode = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && resultHandler != null) {
                    resultHandler.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
                }
            }
        });
    }
}
