/*
 * Lets the user pick one JPEG or PNG, resizes it to a working copy 1024 pixels wide, and marks a
 * region on it with a crop frame. That region goes to a remote removal service, and the returned
 * image is offered for saving against a coin balance. The work runs through chained callbacks:
 * onClick calls startInpaint, which runs the native KeepOpencvNcnn step, uploads the image and
 * then the mask as BmobFile objects, and calls requestRemoveBackground. A task id from that
 * request leads to fetchResult, which polls, cleans up, then downloads and resizes the result.
 * Fields carry state across these callbacks, chiefly the working-image size, the uploaded URLs,
 * the task id and resultReady, and network failures arrive separately as AppNetEvent posts on
 * EventBus.
 */
package com.symevik.keepmemo.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.listener.MediaSelectCallback;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.jni.KeepOpencvNcnn;
import com.symevik.localres.LocalMediaPicker;
import com.symevik.localres.MediaTypes;
import com.symevik.yffmpeglib.utils.FFmpegFun;
import com.symevik.yffmpeglib.view.CutView;
import com.symevik.yffmpeglib.view.TimeFrameCutView;

import config.LocalResSourceConfig;

import app.dialog.MessageView;


import app.event.AppNetEvent;

import app.coin.AppHelper;
import app.coin.PreferenceStore;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

import app.dialog.ConfirmDialog;

import app.util.ImageLoader;
import app.util.AppUtils;

/**
 * Progress lives in fields rather than being passed between steps, so callback order matters.
 * onActivityResult must set sourcePath and the working size before startInpaint can do useful
 * work. A finished resize on a new pick clears the URLs, the task id and resultReady, so an
 * earlier run does not carry into the next one.
 */
public class VideoImgInpaintActivity extends YXBaseActivity implements View.OnClickListener, TimeFrameCutView.OnCutListener {
    /**
     * Width and height of the resized working image, not of any video. A pick sets the width to
     * 1024 and the height to 1024 times the source height over its width, so a 2000x1500 photo
     * gives 1024x768. The crop math, the preview sizing and the final resize all read these two
     * values.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Mirrors the last ratio button pressed, using the codes selectRatio takes.
     */
    private int ratioIndex = 0;
    /**
     * Progress dialog, shown non-cancelable. It stays up across the upload, submission and
     * polling, and is dismissed when a step fails or the result is ready.
     */
    MessageView loadingDialog;
    private ImageView backImageView;
    private TextView selectImageButton ;
    private TextView removeImageButton ;
    private TextView makeButton ;
    private TextView ratioFreeButton, ratioSquareButton, ratio43Button, ratio169Button, ratio916Button;
    private LinearLayout toolbarLayout;
    /**
     * Shows the working image before a run and the result afterwards; saveBitmapToUri renders this
     * view directly.
     */
    private GifImageView resultGifView;
    private FrameLayout previewContainer, overlayLayout;
    /**
     * Crop frame laid over the image view at the same size; startInpaint reads its edges and rect
     * size.
     */
    private CutView cutView;
    private View statusBarSpace;
    ConfirmDialog mediaHelper;
    /**
     * Path of the resized working copy written on each pick. Empty means nothing has been picked,
     * and startInpaint then only warns.
     */
    String sourcePath = "";
    /**
     * Remote URLs of the uploaded image and mask. When both are non-empty, startInpaint skips the
     * native step and resubmits them directly. A finished pick or an AppNetEvent clears them.
     */
    String srcFileUrl;
    String maskFileUrl;
    String outputPath = "";

    /**
     * Prefix for outputPath; startInpaint appends the extension that matches the picked file.
     */
    String outputBasePath = "/storage/emulated/0/DCIM/Camera/aac0";
    /**
     * Set to 1 once the resized result is ready; the save button then spends coins instead of
     * starting a new run.
     */
    private int resultReady = 0;
    /**
     * Task id returned by the removal request. fetchResult polls with it and releaseTask frees it.
     */
    String remoteTaskId;
    /**
     * Remote location of the finished image; fetchResult splits it to build a local file name.
     */
    String remoteResultPath;
    /**
     * Coins a save costs, set when the result is ready: 512 during an active VIP period and 640
     * otherwise.
     */
    private double pointCost = 0;
    /**
     * Timestamped local path of the result resized back to the working size; saving announces this
     * file to the gallery.
     */
    String savedResultPath = "";

    /**
     * Submits the uploaded image and mask URLs through AppHelper and branches on the returned
     * code. Codes -4 and -3 show their own failure toasts, any other non-zero code shows a general
     * one, and each of these dismisses the dialog. Code 0 keeps the dialog up, stores the task id
     * and starts polling through fetchResult.
     */
    private void requestRemoveBackground() {
        AppHelper.Companion.removeImageBackground(VideoImgInpaintActivity.this, srcFileUrl, maskFileUrl, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer code, String remoteTaskId) {
                switch (code) {
                    case -4:
                        // View.postDelayed puts the toast on the UI thread's message queue 20 ms
                        // later.
                        backImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgInpaintActivity.this, "原图或掩码图为空,制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        loadingDialog.dismiss();
                        break;
                    case -3:
                        backImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgInpaintActivity.this, "原图和掩码图链接非法,制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        loadingDialog.dismiss();
                        break;
                    case 0:
                        // The callback parameter shadows the field, so the field is set through
                        // the outer instance.
                        VideoImgInpaintActivity.this.remoteTaskId = remoteTaskId;
                        fetchResult();
                        break;
                    default:
                        backImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgInpaintActivity.this, "制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        loadingDialog.dismiss();
                        break;
                }
                return null;
            }
        });
    }
    /**
     * Starts a run from the save button when no result is ready. With no picked image it only
     * warns, and with both URLs already set it shows the dialog and resubmits them. Otherwise it
     * shows the dialog and, 200 ms later, maps the crop frame onto the working image and runs the
     * native removal on that region. It then uploads the native step's image and its mask one
     * after the other and submits both. A failure anywhere in that chain dismisses the dialog
     * without a toast.
     */
    private void startInpaint(){
        if (sourcePath.isEmpty()) {
            Toast.makeText(this,"请选择想要修整的视频噢~",Toast.LENGTH_LONG).show();
            return;
        }

        if(srcFileUrl!=null&&maskFileUrl!=null&&!srcFileUrl.isEmpty()&&!maskFileUrl.isEmpty()){
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.show();
            backImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestRemoveBackground();
                }
            }, 20);
            return;
        }

        // Picks the output extension from the lowercase suffix. A path ending in none of the three
        // leaves outputPath as it was.
        if (sourcePath.toLowerCase(Locale.ROOT).endsWith("jpg")){
            outputPath=outputBasePath+".jpg";
        }else if (sourcePath.toLowerCase(Locale.ROOT).endsWith("jpeg")){
            outputPath=outputBasePath+".jpeg";
        }else if (sourcePath.toLowerCase(Locale.ROOT).endsWith("png")){
            outputPath=outputBasePath+".png";
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.show();

        // Deferred by 200 ms after the dialog is shown, so the crop is read from cutView at that
        // moment rather than when the button was pressed.
        backImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Indexes 0 to 3 are the frame's left, top, right and bottom in the cut view's
                // pixels; indexes 4 and 5 are only logged.
                float[] cutArr=cutView.getCutArr();
                float left = cutArr[0];
                float top = cutArr[1];
                float right = cutArr[2];
                float bottom = cutArr[3];
                float oLeft = cutArr[4];
                float oTop = cutArr[5];

                // Edges become fractions of the cut view's rect and are then scaled to the working
                // image. Take a 1080x810 rect over a 1024x768 image with edges 108, 81, 540 and
                // 405. Both fractions run from 0.1 to 0.5, so after truncation the width is about
                // 409, the height about 307, x about 102 and y about 76.
                int cvWidth = cutView.getRectWidth();
                int cvHeight = cutView.getRectHeight();
                float sizeRateX = left / (float) cvWidth;
                float sizeRateY = top / (float) cvHeight;
                float sizeRateY2 = bottom / (float) cvHeight;
                int width = (int) (videoWidth * (right / (float) cvWidth - sizeRateX));
                // These clamps keep the region no wider or taller than the working image when the
                // frame reaches past the rect.
                if (width > videoWidth){
                    width = videoWidth;
                }
                int height = (int) (videoHeight * (sizeRateY2 - sizeRateY));
                if (height > videoHeight){
                    height = videoHeight;
                }

                int x = (int) (videoWidth * sizeRateX);
                int y= (int) (videoHeight * sizeRateY);
                divideWithScale(2, 1, 1);
                long endTimeLong = cutEndTime;
                long startTimeLong = cutStartTime;

                // Map the crop rect onto the 1024-based image height
                int yN = y * 1024 / videoHeight;
                // Both values are rescaled in integer arithmetic by 1024 over the working height.
                // With a height of 768, y 76 becomes 101 and height 307 becomes 409; x and width
                // go to the native call as computed above.
                int hBy = height * 1024 / videoHeight;
                // The crop values are logged only when FFmpegFun.isDebug is set.
                if (FFmpegFun.isDebug){
                    Log.i("DESVsd","running srcVideoPath::x: "+x+"  y::: "+y+"  left::: "+left+"  top::: "+top+"  xN::: "+x+"  yN::: "+yN+
                            "  xWidth::: "+width+"  xHeight::: "+hBy+"  xOWidth::: "+oLeft+"  xOHeight::: "+oTop+"  width::: "+width+"  height::: "+height
                            +"  videoWidth::: "+videoWidth+"  videoHeight::: "+videoHeight);
                }

                // The native call reports through KoNListener. On finish, this code reads two
                // fixed paths under DCIM/Camera, an image and a mask, and uploads them next.
                KeepOpencvNcnn.imageAnyThineRemove(sourcePath, x, yN, width, hBy, new KeepOpencvNcnn.KoNListener() {
                    @Override
                    public void onFinish() {
                        File file = new File("/storage/emulated/0/DCIM/Camera/result-mob-sam-imageE.jpg");
                        // If the image file is missing, the chain stops and only the dialog is
                        // dismissed.
                        if (file.exists()) {
                            BmobFile bmobFile = new BmobFile(file);
                            // The mask upload starts only inside the image upload's success
                            // callback, so srcFileUrl is set before maskFileUrl.
                            // requestRemoveBackground runs only when both uploads succeed.
                            bmobFile.uploadblock(new UploadFileListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        srcFileUrl = bmobFile.getFileUrl();
                                        File file = new File("/storage/emulated/0/DCIM/Camera/result-mob-sam-mask-ROTTGV.jpg");
                                        BmobFile file2 = new BmobFile(file);
                                        file2.uploadblock(new UploadFileListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if (e == null) {
                                                    maskFileUrl = file2.getFileUrl();
                                                    requestRemoveBackground();
                                                } else {
                                                    loadingDialog.dismiss();
                                                }
                                            }
                                        });
                                    } else {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFail() {
                        loadingDialog.dismiss();
                    }
                });
            }
        }, 200);
    }
    /**
     * Polls the result of remoteTaskId. Code 0 means it is done: the uploaded files and local
     * intermediates are deleted, then the result is downloaded, shown, resized to the working size
     * and saved. After that the coin cost is set and the remote task is released. Code -1
     * schedules another poll, and any other code ends with a failure toast.
     */
    private void fetchResult() {
        AppHelper.Companion.removeImageFromFile(VideoImgInpaintActivity.this, remoteTaskId, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer code, String remoteResultPath) {
                switch (code) {
                    case 0:
                        // Stored before the cleanup below, which builds a local file name from it.
                        VideoImgInpaintActivity.this.remoteResultPath = remoteResultPath;
                        // Remote deletes go by URL alone. Their outcomes are ignored, and the URL
                        // fields keep their values.
                        BmobFile bmobfile = new BmobFile();
                        Log.i("DSDVW","DDD:fileTempUrl::"+srcFileUrl);
                        bmobfile.setUrl(srcFileUrl);
                        bmobfile.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {

                            }
                        });

                        BmobFile bmobfile2 = new BmobFile();
                        bmobfile2.setUrl(maskFileUrl);
                        bmobfile2.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {

                            }
                        });

                        // Removes the native step's output image and mask and the resized working
                        // copy from local storage.
                        File file = new File("/storage/emulated/0/DCIM/Camera/result-mob-sam-imageE.jpg");
                        if (file.exists()) {
                            file.delete();
                            file = null;
                        }

                        // A split with limit 5 yields at most five pieces and keeps every later
                        // slash in the last one. "a/b/c/d/e.png" gives "e.png" at index 4, while
                        // "a/b/c/d/e/f.png" gives "e/f.png". A value with fewer than four slashes
                        // has no index 4, and the access throws.
                        String[] fileName = remoteResultPath.split("/", 5);
                        String path = getExternalFilesDir("remove").getAbsolutePath() + "/" + fileName[4];

                        // Any existing file at that path under the app's external files directory
                        // is deleted.
                        File tempFile = new File(path);
                        if (tempFile.exists()) {
                            tempFile.delete();
                            tempFile = null;
                        }

                        file = new File("/storage/emulated/0/DCIM/Camera/result-mob-sam-mask-ROTTGV.jpg");
                        if (file.exists()) {
                            file.delete();
                            file = null;
                        }

                        file = new File(sourcePath);
                        if (file.exists()) {
                            file.delete();
                            file = null;
                        }

                        // The download receives the result location as its single argument and
                        // reports either a local File or a failure.
                        new AppHelper.ImageDownloadTask(VideoImgInpaintActivity.this, new AppHelper.ServiceHelper.ImgLoadListener() {
                            @Override
                            public void onSuccess(@NonNull File file) {
                                backImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The downloaded file is shown at once and replaced by the
                                        // resized copy when the native resize finishes.
                                        ImageLoader.INSTANCE.load(resultGifView, file.getAbsolutePath(),4,0);

                                        // The timestamp in the name keeps each run's output file
                                        // distinct.
                                        savedResultPath = "/storage/emulated/0/DCIM/Camera/" + System.currentTimeMillis() + "result-mob-sam-dst.jpg";
                                        KeepOpencvNcnn.reImgSizeByWH(file.getAbsolutePath(), videoWidth, videoHeight, savedResultPath, new KeepOpencvNcnn.KoNListener() {
                                            @Override
                                            public void onFinish() {
                                resultReady = 1;
                                long currentTimeMillis = System.currentTimeMillis();
                                // VIP pricing applies only when a stored VIP end time is greater
                                // than zero and the current time has not passed it. An end time
                                // one hour ahead gives 512 coins; an expired one gives 640.
                                if (PreferenceStore.INSTANCE.getMineVipTime() > 0 && currentTimeMillis <= PreferenceStore.INSTANCE.getMineVipTime()) {
                                    pointCost = 512;
                                    makeButton.setText("下载(消耗" + pointCost + "鱼贝)");
                                } else {
                                    pointCost = 640;
                                    makeButton.setText("下载(消耗640鱼贝)");
                                }
                                                // The remote task is released once the local resized
                                                // copy exists.
                                                releaseTask();
                                                loadingDialog.dismiss();
                                                ImageLoader.INSTANCE.load(resultGifView,savedResultPath,4,0);
                                            }

                                            @Override
                                            public void onFail() {
                                                loadingDialog.dismiss();
                                            }
                                        });

                                    }
                                }, 20);

                            }

                            @Override
                            public void onFailure() {
                                backImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(VideoImgInpaintActivity.this, "制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                                    }
                                }, 20);
                                loadingDialog.dismiss();
                            }
                        }).execute(new String[]{remoteResultPath});
                        break;
                    // -1 means the result is not ready yet, so another poll is scheduled through
                    // startTimer. showAdThenRetry below re-enters fetchResult.
                    case -1:
                        // The retry is scheduled with arguments 2 and 500 rather than polled in a
                        // loop here.
                        startTimer(2,500);
                        break;
                    default:
                        backImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoImgInpaintActivity.this, "制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                            }
                        }, 20);
                        loadingDialog.dismiss();
                        break;
                }
                return null;
            }
        });
    }

    /**
     * Asks AppHelper to delete the remote task for remoteTaskId. The returned code is ignored, so
     * a failed delete goes unreported.
     */
    private void releaseTask() {
        AppHelper.Companion.deleteRemovedImage(VideoImgInpaintActivity.this, remoteTaskId, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                return null;
            }
        });
    }

    /**
     * Resets every ratio button to the toolbar colour, then applies one ratio to the cut view and
     * highlights its button. The codes are -1 free (passed as -1, -1), 0 square, 1 for 4:3, 2 for
     * 16:9, 3 for 9:16, and 4 for the working image's own ratio, which highlights the free button.
     * Any other code leaves all buttons plain and the cut view's ratio unchanged.
     */
    private void selectRatio(int count) {
        ratioFreeButton.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_color));
        ratioSquareButton.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_color));
        ratio43Button.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_color));
        ratio169Button.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_color));
        ratio916Button.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_color));

        if (count == -1) {
            cutView.setAspectRatio(-1, -1);
            ratioFreeButton.setBackgroundResource(R.drawable.stroke_tag_select_btn_bg);
        }else if (count == 0) {
            cutView.setAspectRatio(1, 1);
            ratioSquareButton.setBackgroundResource(R.drawable.stroke_tag_select_btn_bg);
        } else if (count == 1) {
            cutView.setAspectRatio(4, 3);
            ratio43Button.setBackgroundResource(R.drawable.stroke_tag_select_btn_bg);
        } else if (count == 2) {
            cutView.setAspectRatio(16, 9);
            ratio169Button.setBackgroundResource(R.drawable.stroke_tag_select_btn_bg);
        } else if (count == 3) {
            cutView.setAspectRatio(9, 16);
            ratio916Button.setBackgroundResource(R.drawable.stroke_tag_select_btn_bg);
        }else if (count == 4) {
            cutView.setAspectRatio(videoWidth,videoHeight);
            ratioFreeButton.setBackgroundResource(R.drawable.stroke_tag_select_btn_bg);
        }
    }
    /**
     * Divides through BigDecimal values built from the floats' decimal strings, rounding half up
     * to scale digits, then converts back to float. (2, 1, 3) gives 0.33 and (2, 2, 3) gives 0.67.
     * A v2 of zero makes BigDecimal.divide throw ArithmeticException.
     */
    public float divideWithScale(int scale, float v1, float v2) {
        BigDecimal num1 = new BigDecimal(String.valueOf(v1));
        BigDecimal num2 = new BigDecimal(String.valueOf(v2));
        BigDecimal result = num1.divide(num2, scale, BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    /**
     * Reads the full pixel width of the default display from its metrics. The preview uses it when
     * the working image is not taller than it is wide.
     */
    public int  getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }
    private long cutEndTime = 0;
    private long cutStartTime = 0;
    /**
     * Required by TimeFrameCutView.OnCutListener. The crop here is read from cutView when a run
     * starts, not from these callbacks.
     */
    @Override
    public void onCutStart() {

    }

    @Override
    public void onCutRangeChanged(long startTime, long endTime) {

    }
    /**
     * Saves what resultGifView currently draws, not the file on disk. The view is rendered onto a
     * white ARGB_8888 bitmap of the view's size and copied through an identity-scale matrix. The
     * copy is written as PNG to the content URI and announced to the media scanner. The work runs
     * 20 ms later; any exception is printed and the toast is skipped.
     */
    void saveBitmapToUri(Uri uri) {
        backImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Matrix matrix = new Matrix();
                    matrix.postScale(1, 1);

                    Bitmap bitmap = Bitmap.createBitmap(resultGifView.getWidth(), resultGifView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The white fill shows through transparent parts of the drawn image, so the
                    // PNG has an opaque background.
                    canvas.drawColor(Color.WHITE);
                    resultGifView.draw(canvas);

                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, resultGifView.getWidth(), resultGifView.getHeight(), matrix, false);
                    OutputStream out = getContentResolver().openOutputStream(uri);

                    // The finally block recycles both bitmaps and closes the stream whether or not
                    // compression succeeds.
                    try {
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);

                        MediaScannerConnection.scanFile(VideoImgInpaintActivity.this, new String[]{uri.toString()}, null, null);
                        Toast.makeText(VideoImgInpaintActivity.this,"已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                    } finally {
                        bitmap.recycle();
                        scaledBitmap.recycle();
                        out.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20);
    }
    /**
     * EventBus subscriber for network failures during a run. It dismisses the dialog and deletes
     * both uploaded files, clearing each URL field when its delete callback returns, so the next
     * run goes through the native step and fresh uploads. Types -1, -2 and -3 each show their own
     * toast; other types show none.
     */
    @Subscribe
    public void appNetEvent(AppNetEvent event) {
        loadingDialog.dismiss();
        BmobFile bmobfile = new BmobFile();
        bmobfile.setUrl(srcFileUrl);
        bmobfile.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                srcFileUrl="";
            }
        });

        BmobFile bmobfile2 = new BmobFile();
        bmobfile2.setUrl(maskFileUrl);
        bmobfile2.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                maskFileUrl="";
            }
        });

        switch (event.getType()) {
            case -1:
                backImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgInpaintActivity.this, "网络异常，制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
                break;
            case -2:
                backImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgInpaintActivity.this, "服务器异常，制作失败，请稍候再试~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
                break;
            case -3:
                backImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgInpaintActivity.this, "请求次数太多，请稍候再试~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
                break;
        }
    }

    /**
     * Handles two request codes. For 2014, the picker result started from onClick, the first path
     * is checked for a JPEG or PNG suffix and resized natively to 1024 wide. When that finishes,
     * the run state is reset and the preview is resized to fit. For 20006, the current result view
     * is saved to the URI in data; other codes and cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==2014&&resultCode==RESULT_OK){
            ArrayList<String> path = (ArrayList<String>) LocalMediaPicker.obtainPathResult(data);
            // The picker allows one item, so only the first path is used.
            String imgPath = path.get(0);
            Log.i("DAEC","DDD::::"+imgPath);

            // The format check is a suffix test in lowercase, so ".JPG" or ".PNG" files pass as
            // well.
            String lowerPath = imgPath.toLowerCase(Locale.ROOT);
            // Accepted suffixes fall through the empty branch. Any other suffix shows a toast and
            // returns before any state changes.
            if(lowerPath.endsWith("jpg")
                    ||lowerPath.endsWith("jpeg")
                    ||lowerPath.endsWith("png")) {
            }else {
                backImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoImgInpaintActivity.this, "不支持该图片格式噢~", Toast.LENGTH_LONG).show();
                    }
                }, 20);
                return;
            }

            // The free ratio is applied for the new image before it is loaded.
            selectRatio(-1);

            removeImageButton.setVisibility(View.VISIBLE);
            selectImageButton.setVisibility(View.GONE);

            try {
                // Decoded only to read the source size. decodeFile returns null for an unreadable
                // file, and the resulting exception is caught below and only printed.
                Bitmap srcBmp= BitmapFactory.decodeFile(imgPath);
                int mWidth = srcBmp.getWidth();
                int mHeight = srcBmp.getHeight();
                // Each pick writes a new timestamped working copy.
                sourcePath = "/storage/emulated/0/DCIM/Camera/" + System.currentTimeMillis() + "result-mob-sam-src.jpg";

                videoWidth = 1024;
                // The height keeps the source aspect at width 1024, using integer division:
                // 3000x4000 gives 1365 and 2000x1500 gives 768.
                videoHeight =1024*mHeight/mWidth ;
                KeepOpencvNcnn.reImgSizeByWH(imgPath,videoWidth,videoHeight,sourcePath, new KeepOpencvNcnn.KoNListener() {
                    @Override
                    public void onFinish() {
                        // Reset happens only after the resize finishes, so a failed resize, whose
                        // onFail does nothing, leaves the earlier run's fields as they were.
                        resultReady=0;
                        ratioIndex = 0;
                        srcFileUrl="";
                        maskFileUrl="";
                        // Posted 150 ms later, and previewContainer's height is read at that
                        // point.
                        resultGifView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int cvHeight = previewContainer.getHeight();
                                // A taller image fills the container height and scales the width:
                                // 1024x1365 in a 1500-high container gets a width of 1125.
                                // Otherwise the screen width is filled and the height scales:
                                // 1024x768 on a 1080-wide screen gets 810. The cut view gets the
                                // same box as the image view, so its frame lies over the image.
                                if (videoWidth<videoHeight){
                                    int w = videoWidth * cvHeight / videoHeight;
                                    FrameLayout.LayoutParams resultParam = (FrameLayout.LayoutParams)resultGifView.getLayoutParams();
                                    resultParam.width = w;
                                    resultParam.height = cvHeight;
                                    resultParam.gravity = Gravity.CENTER;
                                    resultGifView.setLayoutParams(resultParam);


                                    FrameLayout.LayoutParams crvParam = (FrameLayout.LayoutParams)cutView.getLayoutParams();
                                    crvParam.width = w;
                                    crvParam.height = cvHeight;
                                    crvParam.gravity = Gravity.CENTER;

                                    // The cut view is told its size directly as well as through
                                    // its layout params.
                                    cutView.setViewSize(w,cvHeight);
                                    cutView.setLayoutParams(crvParam);
                                }else {
                                    int h = videoHeight * getScreenWidth(VideoImgInpaintActivity.this) / videoWidth;
                                    FrameLayout.LayoutParams resultParam = (FrameLayout.LayoutParams)resultGifView.getLayoutParams();
                                    resultParam.width =getScreenWidth(VideoImgInpaintActivity.this);
                                    resultParam.height = h;
                                    resultParam.gravity = Gravity.CENTER;
                                    resultGifView.setLayoutParams(resultParam);

                                    FrameLayout.LayoutParams crvParam = (FrameLayout.LayoutParams)cutView.getLayoutParams();
                                    crvParam.width = getScreenWidth(VideoImgInpaintActivity.this);
                                    crvParam.height = h;
                                    crvParam.gravity = Gravity.CENTER;

                                    cutView.setViewSize(getScreenWidth(VideoImgInpaintActivity.this),h);
                                    cutView.setLayoutParams(crvParam);
                                }

                                remoteResultPath="";
                                remoteTaskId="";
                                makeButton.setText("制作");
                                ImageLoader.INSTANCE.load(resultGifView,sourcePath,4,0);

                                // The crop frame is reset after the new size is applied.
                                cutView.resetCropRect();
                                srcBmp.recycle();
                            }
                        }, 150);

                    }

                    @Override
                    public void onFail() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (requestCode==20006&&resultCode==RESULT_OK){
            // The dialog is shown, and 20 ms later the save is scheduled and the dialog dismissed.
            // saveBitmapToUri adds its own 20 ms delay, so the dialog closes before the file is
            // written.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.show();
            backImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri uri = data.getData();
                    saveBitmapToUri(uri);
                    loadingDialog.dismiss();
                }
            }, 20);

        }
    }

    /**
     * Routes clicks by id from the views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.save_button) {
            // resultReady is 0 until the fetched result is saved here and is reset to 0 on every
            // new pick. It decides whether the button makes or saves.
            if (resultReady==1){
                // With too few coins, the activity shows a toast and closes.
                if (PreferenceStore.INSTANCE.getVideoCoinNum()< pointCost){
                    Toast.makeText(VideoImgInpaintActivity.this,"您的鱼贝数值不足噢，完成任务来获取鱼贝，去试试吧~",Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }else {
                    loadingDialog.dismiss();
                    // The result file is already on disk at savedResultPath, so saving only
                    // announces it to the media scanner and deducts coins.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.parse("file://" + savedResultPath));
                    sendBroadcast(mediaScanIntent);

                    // The remaining coins are rounded by DecimalFormat("0"), parsed back, and
                    // stored as that number plus one: 1000 coins less a cost of 640 stores 361.
                    double remaining = PreferenceStore.INSTANCE.getVideoCoinNum() - pointCost;
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    String total = decimalFormat.format(remaining);
                    int totalNum = Integer.parseInt(total);
                    PreferenceStore.INSTANCE.setVideoCoinNum(totalNum+1);
                    MediaScannerConnection.scanFile(VideoImgInpaintActivity.this, new String[]{savedResultPath}, null, null);

                    backImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoImgInpaintActivity.this,"已保存到相册，可以分享给好友噢~",Toast.LENGTH_LONG).show();
                        }
                    }, 20);
                }

            }else {
                // With no ready result, the button starts a run.
                startInpaint();
            }
        }else if (i == R.id.select_image_btn) {
            // Opens the picker for one image, with camera capture allowed, under request code
            // 2014. The selection is read in onActivityResult, so the listener here is empty.
            LocalMediaPicker.from(VideoImgInpaintActivity.this)
                    .choose(MediaTypes.ofImage())
                    .capture(true)
                    .captureStrategy(new LocalResSourceConfig(true, "com.symevik.yffmpeglib", "open"))
                    .imageEngine(new engine.ImageLoader())
                    .maxSelectable(1)
                    .spanCount(5)
                    .setOnSelectedListener(new MediaSelectCallback() {
                        @Override
                        public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {

                        }
                    })
                    .forResult(2014,"image");
        }else if (i == R.id.remove_image_btn) {
            // Only swaps the two buttons and clears the image view's background; the picked paths
            // and URLs stay set.
            removeImageButton.setVisibility(View.GONE);
            selectImageButton.setVisibility(View.VISIBLE);

            resultGifView.setBackgroundResource(0);
        }else if (i == R.id.back_imageview) {
            this.finish();
        }else if (i == R.id.ratio_free_btn) {
            ratioIndex = -1;
            selectRatio(ratioIndex);
        } else if (i == R.id.ratio_square_btn) {
            ratioIndex = 0;
            selectRatio(ratioIndex);
        } else if (i == R.id.ratio_4_3_btn) {
            ratioIndex = 1;
            selectRatio(ratioIndex);
        } else if (i == R.id.ratio_16_9_btn) {
            ratioIndex = 2;
            selectRatio(ratioIndex);
        } else if (i == R.id.ratio_9_16_btn) {
            ratioIndex = 3;
            selectRatio(ratioIndex);
        }
    }

    /**
     * Binds the views, sets the click listeners, creates both dialogs and sizes the spacer view to
     * the status bar height. It also registers with EventBus so appNetEvent receives failures.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_img_inpaint_activity);

        selectImageButton = (TextView) findViewById(R.id.select_image_btn);
        removeImageButton = (TextView) findViewById(R.id.remove_image_btn);
        backImageView = (ImageView) findViewById(R.id.back_imageview);
        makeButton = (TextView) findViewById(R.id.save_button);
        resultGifView = (GifImageView) findViewById(R.id.image_gif_view);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        cutView = (CutView) findViewById(R.id.cut_view);
        overlayLayout = (FrameLayout) findViewById(R.id.overlay_layout);
        statusBarSpace = findViewById(R.id.status_bar_space);

        ratioFreeButton = (TextView) findViewById(R.id.ratio_free_btn);
        ratioFreeButton.setOnClickListener(this);
        ratioSquareButton = (TextView) findViewById(R.id.ratio_square_btn);
        ratioSquareButton.setOnClickListener(this);
        ratio43Button = (TextView) findViewById(R.id.ratio_4_3_btn);
        ratio43Button.setOnClickListener(this);
        ratio169Button = (TextView) findViewById(R.id.ratio_16_9_btn);
        ratio169Button.setOnClickListener(this);
        ratio916Button = (TextView) findViewById(R.id.ratio_9_16_btn);
        ratio916Button.setOnClickListener(this);

        loadingDialog = new MessageView(this);
        mediaHelper = new ConfirmDialog(this);
        makeButton.setText("制作");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.height = AppUtils.Companion.getStatusBarHeight(this);
        statusBarSpace.setLayoutParams(params);


        selectImageButton.setVisibility(View.VISIBLE);
        selectImageButton.setOnClickListener(this);
        removeImageButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        makeButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, pairing the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called after startTimer. It polls the same remoteTaskId again.
     */
    @Override
    public void showAdThenRetry() {
        fetchResult();
    }
}
