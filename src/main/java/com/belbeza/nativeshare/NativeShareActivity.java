/*
 * Carries out one share. It turns the extras prepared by NativeShareService.share into a send
 * intent aimed at the app the user picked, attaches images as FileProvider content URIs, and
 * reports completion or failure to the plugin context when that app returns. Images whose path
 * starts with app:/ are first copied out of the app assets into the external cache, so that a file
 * exists to wrap in a URI. The static context in NativeShareService, set by its constructor, must
 * exist before this activity runs.
 */
package com.belbeza.nativeshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class NativeShareActivity extends Activity{

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult.
     */
    static int REQUEST_CODE_SHARE = 10001;

    /**
     * Copies an asset to the same relative path under the external cache directory and returns the
     * copy's absolute path, or null on any failure; for example "img/a.png" becomes
     * <externalCacheDir>/img/a.png.
     */
    private static String moveFileToExternalStorage (String fileName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            Activity context = NativeShareService.GetContext().getActivity();

            in = context.getAssets().open(fileName);
            File outFile = new File(context.getExternalCacheDir(), fileName);
            // Creates any intermediate folders for asset names that contain subdirectories.
            outFile.getParentFile().mkdirs();

            NativeShareService.log(Log.DEBUG, String.format("moving %s to %s", fileName, outFile.getAbsolutePath()), null);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            NativeShareService.log(Log.WARN, "Failure moving to external storage", e);
        } finally {
            // Closes streams left open when an exception skipped the closes above; errors from
            // close are ignored.
            try { if (in != null) in.close(); } catch (Exception ignored) {}
            try { if (out != null) out.close(); } catch (Exception ignored) {}
        }
        return null;
    }

    private void shareComplete() {
        IPluginContext context = NativeShareService.GetContext();
        if (context != null) {
            context.event(new PluginEvent(NativeShareService.NATIVE_SHARE_RESULT_COMPLETED, null, NativeShareService.NATIVE_SHARE_RESULT_COMPLETED));
        }
    }

    private void shareFailed(int resultCode) {
        IPluginContext context = NativeShareService.GetContext();
        if (context != null) {
            context.event(new PluginEvent(NativeShareService.NATIVE_SHARE_RESULT_FAILED, null, "Result Code: " + resultCode));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NativeShareService.log(Log.DEBUG, String.format("onActivityResult %s, %s", requestCode, resultCode), null);

        // Only the request code decides the outcome. A matching code reports completion whatever
        // resultCode the target returned, and any other code reports failure with the result code
        // in the event data.
        if(requestCode == REQUEST_CODE_SHARE) {
            shareComplete();
        }else {
            shareFailed(resultCode);
        }

        // The activity exists only to run the share, so it closes as soon as a result arrives.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //create the activity
        super.onCreate(savedInstanceState);

        //extract the bundle
        final Bundle bundle = getIntent().getExtras();
        String text = bundle.getString("text");
        String title = bundle.getString("title");
        String activityInfo = bundle.getString("activityInfo");
        String packageName = bundle.getString("packageName");
        // Null when the caller passed no images; imageCount is then 0 and a text-only intent is
        // built.
        final ArrayList<String> images = bundle.getStringArrayList("images");
        ArrayList<Uri> uris = null;

        int imageCount = images != null
            ? images.size() : 0;

        Intent sharingIntent = NativeShareService.getShareBaseIntent( imageCount );
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

        if (null != title) {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        if (images != null) {
            uris = new ArrayList<Uri>();
            //convert from paths to Android ready URIs
            for (String image : images) {

                //copy from the app assets
                if (image.indexOf("app:/") == 0) {
                    // Strips the five-character app:/ prefix and uses the rest as an asset path; a
                    // failed copy returns null, so that image is skipped.
                    image = moveFileToExternalStorage(image.substring(5));
                }
                if (image == null) {
                    continue;
                }

                //add image to list
                NativeShareService.log(Log.DEBUG, "looking for file at " + image, null);
                File photoFile = new File(image);
                // Paths that do not exist on disk are dropped without notice, so uris can end up
                // shorter than images.
                if (photoFile.exists()) {
                    String providerName = "com.belbeza.nativeshare.provider";
                    NativeShareService.log(Log.DEBUG, "Using provider name " + providerName, null);
                    // The authority must match a FileProvider configured for the app, otherwise
                    // getUriForFile throws.
                    uris.add(FileProvider.getUriForFile(this, providerName, photoFile));
                }
            }

            //setup the call accordingly (based on how many images we were able to add)
            if ( uris != null && (uris.size() > 1 || Intent.ACTION_SEND_MULTIPLE.equals(sharingIntent.getAction()))){
                // A list is attached when more than one URI remains, or when the intent was built
                // for several images even if only one survived. Exactly one URI is attached on its
                // own, and zero URIs leave the intent without a stream.
                sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            else if ( uris != null && uris.size() == 1 ){
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0) );
            }

        }

        // Sends the intent straight to the activity the user picked in NativeShareService's
        // dialog, so no system chooser appears.
        sharingIntent.setClassName(packageName, activityInfo);
        // Lets the receiving app read the FileProvider URIs.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(sharingIntent, REQUEST_CODE_SHARE);

    }

}
