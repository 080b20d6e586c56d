/*
 * Captures the current game frame and passes it to Android's share chooser as a PNG, together with
 * a text message. The pixels are captured at once on the calling thread and held in imageData.
 * Writing and sharing then follow right away if storage may be written, or later, once
 * OnRequestPermissionsResult reports a grant for the same request code. The file is written and
 * the chooser opened on the UI thread, with a waiting indicator shown over the game meanwhile.
 */
package com.priroro.game.Helpers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.priroro.game.AndroidLauncher;
import com.priroro.game.Utilities.FilesAndUtilsListener;

import java.io.File;

public class FilesAndUtilsHelper implements FilesAndUtilsListener
{

    private AndroidLauncher application;
    /**
     * Raw RGBA bytes of the last capture, four per pixel, kept here so the permission callback can
     * still reach them; a 1080×1920 screen gives 8,294,400 bytes.
     */
    private byte[] imageData;
    /**
     * Request code sent with the permission request and matched again in
     * OnRequestPermissionsResult; results with other codes are ignored there.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    public FilesAndUtilsHelper(AndroidLauncher app)
    {
        application = app;
        imageData = null;
    }

    /**
     * Runs on the render thread, where the frame buffer can be read. The image is written once
     * storage may be written to, at once where that is already allowed.
     */
    @Override
    public void ShareWinImageWithScore()
    {
        // The last argument flips the rows, because the GL frame buffer is read bottom row first
        // while the PNG stores the top row first.
        imageData = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // Below API level M, storage permission is granted at install time, so no runtime check is
        // made there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || application.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            HandleSharingWinImage();
        } else {
            // requestPermissions is an Activity call and is posted to the UI thread; its answer
            // arrives later through the permission callback.
            application.runOnUiThread(new Runnable() {
                public void run() {
                    application.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            });
        }
    }

    public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    HandleSharingWinImage();
                } else {
                    Toast.makeText(application, "Unable to share score", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void HandleSharingWinImage()
    {
        application.runOnUiThread(new Runnable()
        {
            public void run()
            {
                application.game.ShowWaiterOnScreen();
                try
                {
                    // A fixed name in the external storage root, so each share overwrites the
                    // previous image.
                    FileHandle handle = new FileHandle(Gdx.files.getExternalStoragePath() + "shareIMG" + ".png");
                    // Same width and height as the capture, so imageData fills the pixel buffer
                    // byte for byte.
                    Pixmap pmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
                    try {
                        BufferUtils.copy(imageData, 0, pmap.getPixels(), imageData.length);
                        PixmapIO.writePNG(handle, pmap);
                    } finally {
                        // The pixmap holds native memory, so it is released as soon as the PNG is
                        // written, or the writing fails.
                        pmap.dispose();
                    }

                    File imagePath = new File(handle.toString());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "I Just played the game Classic UNO. Its Awesome. Download it from play store https://play.google.com/store/apps/details?id=com.priroro.game");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
                    application.startActivity(Intent.createChooser(intent, "Share your score"));
                }
                catch(Exception e)
                {
                    // Any failure while writing the file or starting the chooser ends here with a
                    // short message to the user.
                    e.printStackTrace();
                    Toast.makeText(application, "Unable to share score", Toast.LENGTH_SHORT).show();
                }
                // Outside the try, so the waiter is removed after both success and failure.
                application.game.DismissWaiterFromScreen();
            }
        });
    }
}
