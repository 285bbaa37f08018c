package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a book's QR code with the camera and returns the book id it holds under "book_id"
 * (RESULT_OK). A code that is not a book id is refused and the camera keeps scanning; back
 * returns RESULT_CANCELED.
 */
public class QRCodeScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    public static final String RESULT_BOOK_ID = "book_id";

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String code = rawResult.getText() == null ? "" : rawResult.getText().trim();
        if (code.isEmpty() || !TextUtils.isDigitsOnly(code)) {
            Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_SHORT).show();
            scannerView.resumeCameraPreview(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_BOOK_ID, code);
        setResult(RESULT_OK, data);
        finish();
    }
}
