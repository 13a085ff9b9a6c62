/*
 * Shows a dialog listing apps that can share text, a URL and images, then hands the picked app to
 * NativeShareActivity through intent extras. The constructor stores the plugin context in a static
 * field, which NativeShareActivity reads through GetContext for logging and result events, so an
 * instance must exist before any share. getShareBaseIntent picks the action and MIME type from the
 * image count. It is used both to list candidate apps here and to build the real intent in the
 * activity, so the two agree. log forwards to the context when one is set and otherwise writes to
 * Android's log.
 */
package com.belbeza.nativeshare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.nativeshare.share.ShareIntentListAdapter;
import com.belbeza.nativeshare.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeShareService {

    // The log tag for the Native Share plugin.
    private static final String TAG = "Belbeza Native Share";

    /**
     * Static so that the separately launched NativeShareActivity can reach it; each new instance
     * overwrites it.
     */
    private static IPluginContext _context;

    private ContextUtils utils;
    /**
     * Label of the app picked in the latest share; reset to empty at the start of each share.
     */
    private String lastShareProvider;

    /**
     * Event names sent to the context; each event also carries a data string.
     */
    static String NATIVE_SHARE_RESULT_CANCELLED = "NATIVE_SHARE_CANCELLED";
    static String NATIVE_SHARE_RESULT_COMPLETED = "NATIVE_SHARE_COMPLETE";
    static String NATIVE_SHARE_RESULT_FAILED = "NATIVE_SHARE_FAILED";


    public NativeShareService(IPluginContext context) {
        _context = context;
        utils = ContextUtils.get(_context.getActivity().getBaseContext());
    }

    static IPluginContext GetContext()
    {
        return _context;
    }


    static Intent getShareBaseIntent( int imageCount ) {
        String inetType = "image/*";
        String interType = Intent.ACTION_SEND_MULTIPLE;

        if (imageCount > 1) {
            interType = Intent.ACTION_SEND_MULTIPLE;
        } else {
            interType = Intent.ACTION_SEND;
            if (imageCount == 0) {
                inetType = "text/plain";
            }
        }

        Intent sharingIntent = new Intent(interType);
        sharingIntent.setType(inetType);
        return sharingIntent;
    }

    public static void log(int logLevel, String messsage, Throwable throwable)
    {
        // When a context is set, messages go only to it and nothing is written to Android's log
        // here.
        if(_context != null )
        {
            _context.log(new PluginLog(parseSeverity( logLevel ), messsage, throwable));
            return;
        }

        switch (logLevel)
        {
            case Log.DEBUG:
            {
                Log.d(TAG, messsage, throwable);
                break;
            }
            case Log.INFO:
            {
                Log.i(TAG, messsage, throwable);
                break;
            }
            case Log.WARN:
            {
                Log.w(TAG, messsage, throwable);
                break;
            }
            case Log.ERROR:
            {
                Log.e(TAG, messsage, throwable);
                break;
            }
            default:
            {
                Log.v(TAG, messsage, throwable);
                break;
            }
        }
    }
    
    /**
     * Maps android.util.Log levels to plugin severities; any level other than ERROR, WARN, INFO
     * and DEBUG falls back to DEBUG.
     */
    private static PluginLog.LogSeverity parseSeverity( int logLevel )
    {
        switch( logLevel )
        {
            case Log.ERROR:     return PluginLog.LogSeverity.ERROR;
            case Log.WARN:      return PluginLog.LogSeverity.WARN;
            case Log.INFO:      return PluginLog.LogSeverity.INFO;
            case Log.DEBUG:     return PluginLog.LogSeverity.DEBUG;
            default:            return PluginLog.LogSeverity.DEBUG;
        }
    }

    public void share(final String title, final String text, String imageUrl, final String[] images) {

        // Null and empty strings are both treated as absent.
        final boolean hasTitle = null != title && title.length() > 0 ? true : false;
        final boolean hasText = null != text && text.length() > 0 ? true : false;
        final boolean hasUrl = null != imageUrl && imageUrl.length() > 0 ? true : false;
        this.lastShareProvider = "";
        int imageCount = images != null
                ? images.length : 0;

        final Intent sharingIntent = NativeShareService.getShareBaseIntent( imageCount );

        // Candidate apps are those that resolve the same base intent the activity later builds, so
        // the listed apps accept the action and MIME type actually sent.
        final List<ResolveInfo> activityList = _context.getActivity().getPackageManager().queryIntentActivities(sharingIntent, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(_context.getActivity());
        builder.setTitle("Share via ...");

        final ShareIntentListAdapter adapter = new ShareIntentListAdapter(_context.getActivity(), activityList.toArray());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ResolveInfo info = (ResolveInfo) adapter.getItem(which);
                String packageName = info.activityInfo.packageName;
                // Human-readable label of the picked app, kept for logging.
                lastShareProvider = info.activityInfo.applicationInfo.loadLabel(_context.getActivity().getPackageManager()).toString();
                log(Log.DEBUG, "clicked on " + lastShareProvider, null);

                //Start an activity for intent
                Intent intent = new Intent(_context.getActivity(), NativeShareActivity.class);

                //construct the message payload
                Bundle bundle = new Bundle();
                bundle.putString("packageName", packageName);
                bundle.putString("activityInfo", info.activityInfo.name);
                String msg = "";

                if ( hasText ) {
                    msg = text;
                }
                if( hasUrl ) {
                    // The URL goes on its own line after the text; text "Hi" and URL "u" give
                    // "Hi\nu", while a URL alone gives "u".
                    msg += String.format(msg.length() > 0 ? "\n%s" : "%s", imageUrl);
                }
                // Text is always put, as an empty string when neither text nor URL was given.
                bundle.putString("text", msg);

                if (hasTitle){
                    bundle.putString("title", title);
                }

                if (images != null) {
                    // Converted to an ArrayList to match the getStringArrayList read in
                    // NativeShareActivity.
                    ArrayList<String> sImages = new ArrayList<String>(images.length);
                    for (String image : images) {
                        sImages.add(image);
                    }
                    bundle.putStringArrayList("images", sImages);
                }

                //attach extras
                intent.putExtras(bundle);

                //start the share activity
                _context.getActivity().startActivity(intent);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without picking an app reports a cancellation. Picking an
                // app reports nothing here, because NativeShareActivity sends the result later.
                _context.event(new PluginEvent(NATIVE_SHARE_RESULT_CANCELLED, null, NATIVE_SHARE_RESULT_CANCELLED));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
