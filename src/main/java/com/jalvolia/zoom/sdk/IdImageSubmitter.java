/*
 * Turns the captured ID frames into rotated, encoded images and hands them, grouped by kind, to
 * the session activity's ID scan processor. The constructor stores every input and at once starts
 * ImageProcessTask on the thread pool, so no further call is needed and it returns before any
 * image work is done. The task fills allImages and backImages and moves the back entries to the
 * end of allImages. It then sorts every entry into one of four lists by its type string and passes
 * them with sessionTag to processIdImages. The retry flag together with retryMode picks which
 * sides are encoded again.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.UUID;

final class IdImageSubmitter {
    private boolean retry;
    private byte[] idFrontImage, idBackImage;
    private int rotation;
    private ArrayList<LivenessSession.Code> frontCodes;
    private ArrayList<LivenessSession.Code> backCodes;
    private ArrayList<ImageEntry> allImages;
    private ArrayList<ImageEntry> backImages;
    private ArrayList<String> frontNames;
    private Context context;
    private String sessionTag;
    private ZoomIDScanRetryMode retryMode;
    private ZoomIDType idType;

    /**
     * One encoded image. type selects which of the four submitted lists it lands in, uuid goes
     * under "idImgUuid" in its metadata, and data is the output of BitmapUtils.encodeToString.
     * Uncropped entries always carry an empty uuid.
     */
    static final class ImageEntry {
        String type, uuid, data;

        ImageEntry(String type, String uuid, String data) {
            this.type = type;
            this.uuid = uuid;
            this.data = data;
        }
    }

    IdImageSubmitter(Context context, byte[] idFrontImage, byte[] idBackImage, ArrayList<LivenessSession.Code> frontCodes, ArrayList<LivenessSession.Code> backCodes, boolean retry,
                     ZoomIDScanRetryMode retryMode, ZoomIDType idType, String sessionTag, ArrayList<String> frontNames, int rotation) {
        this.context = context;
        this.idFrontImage = idFrontImage;
        this.idBackImage = idBackImage;
        this.frontCodes = frontCodes;
        this.backCodes = backCodes;
        this.retry = retry;
        this.retryMode = retryMode;
        this.idType = idType;
        this.sessionTag = sessionTag;
        this.frontNames = frontNames;
        this.rotation = rotation;
        allImages = new ArrayList<>();
        backImages = new ArrayList<>();
        // The task reads every field above through owner on a pool thread, so all assignments must
        // come before this line.
        new ImageProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final class ImageProcessTask extends BackgroundTask {
        private IdImageSubmitter owner = IdImageSubmitter.this;
        @Override
        final void runInBackground() {
            // idFrontImage must be non-null here, because its length is read before any retry
            // check.
            Bitmap cropFront = BitmapUtils.rotate(BitmapFactory.decodeByteArray(owner.idFrontImage, 0, owner.idFrontImage.length), owner.rotation);
            // Front images are added on a first attempt, or on a retry whose mode is FRONT. A BACK
            // retry skips them, so only back images are sent again.
            if (!owner.retry || owner.retryMode == ZoomIDScanRetryMode.FRONT) {
                Bitmap uncroppedFront = BitmapFactory.decodeByteArray(owner.idFrontImage, 0, owner.idFrontImage.length);
                Matrix rotate = new Matrix();
                rotate.postRotate(owner.rotation);
                // The uncropped copy is rotated by a Matrix with filtering on, while the cropped
                // one goes through BitmapUtils.rotate. Both use the same rotation value.
                Bitmap rotated = Bitmap.createBitmap(uncroppedFront, 0, 0, uncroppedFront.getWidth(), uncroppedFront.getHeight(), rotate, true);
                owner.allImages.add(new ImageEntry("uncroppedFront", "", BitmapUtils.encodeToString(rotated)));
                // The main front image takes frontNames.get(0) as its uuid and code i takes index
                // i + 1. So whenever fronts are added, frontNames needs one more entry than
                // frontCodes: with two front codes it must hold three names.
                owner.allImages.add(new ImageEntry("front", owner.frontNames.get(0), BitmapUtils.encodeToString(cropFront)));
            }

            for (int i = 0; i < owner.frontCodes.size(); i++) {
                Bitmap bf = BitmapUtils.fromPixels(owner.frontCodes.get(i).data, owner.frontCodes.get(i).width, owner.frontCodes.get(i).height);
                Bitmap frontBitmap = BitmapUtils.rotate(bf, owner.rotation);

                if (!owner.retry || owner.retryMode == ZoomIDScanRetryMode.FRONT) {
                    Matrix rotate = new Matrix();
                    rotate.postRotate(owner.rotation);
                    Bitmap uncroppedBitmap = Bitmap.createBitmap(bf, 0, 0, bf.getWidth(), bf.getHeight(), rotate, true);
                    owner.allImages.add(new ImageEntry("uncroppedFront", "", BitmapUtils.encodeToString(uncroppedBitmap)));
                    owner.allImages.add(new ImageEntry("front", owner.frontNames.get(i + 1), BitmapUtils.encodeToString(frontBitmap)));
                }
            }

            // Back images are built only for ID_CARD. For other types, idBackImage and backCodes
            // are never read.
            if (owner.idType == ZoomIDType.ID_CARD) {
                Bitmap cropBack = BitmapUtils.rotate(BitmapFactory.decodeByteArray(owner.idBackImage, 0, owner.idBackImage.length), owner.rotation);
                if (!owner.retry || owner.retryMode == ZoomIDScanRetryMode.BACK) {
                    Bitmap uncroppedBack = BitmapFactory.decodeByteArray(owner.idBackImage, 0, owner.idBackImage.length);
                    Matrix rotate = new Matrix();
                    rotate.postRotate(owner.rotation);
                    Bitmap rotated = Bitmap.createBitmap(uncroppedBack, 0, 0, uncroppedBack.getWidth(), uncroppedBack.getHeight(), rotate, true);
                    // The main uncropped back goes straight into allImages. Its cropped version
                    // and every back code image go into backImages, which is appended later, and
                    // each back image gets a fresh random uuid.
                    owner.allImages.add(new ImageEntry("uncroppedBack", "", BitmapUtils.encodeToString(rotated)));
                    owner.backImages.add(new ImageEntry("back", UUID.randomUUID().toString(), BitmapUtils.encodeToString(cropBack)));
                }
                for (LivenessSession.Code c : owner.backCodes) {
                    Bitmap bf = BitmapUtils.fromPixels(c.data, c.width, c.height);
                    Bitmap backBitmap = BitmapUtils.rotate(bf, owner.rotation);
                    // Same retry rule as the main back image: a code image is skipped unless this
                    // is a first attempt or a BACK retry.
                    if (owner.retry && owner.retryMode != ZoomIDScanRetryMode.BACK) {
                        continue;
                    }
                    Matrix rotate = new Matrix();
                    rotate.postRotate(owner.rotation);
                    Bitmap bfr = Bitmap.createBitmap(bf, 0, 0, bf.getWidth(), bf.getHeight(), rotate, true);
                    owner.backImages.add(new ImageEntry("uncroppedBack", "", BitmapUtils.encodeToString(bfr)));
                    owner.backImages.add(new ImageEntry("back", UUID.randomUUID().toString(), BitmapUtils.encodeToString(backBitmap)));
                }
            }


            owner.allImages.addAll(owner.backImages); // back images go last; submission groups them by type

            // Group the images into four arrays by type
            ArrayList<ImageEntry> allIdImages = owner.allImages;
            JsonObject jsonIdImages = new JsonObject();
            JsonArray frontImagesToSubmit = new JsonArray();
            JsonArray backImagesToSubmit = new JsonArray();
            JsonArray uncroppedFrontImagesToSubmit = new JsonArray();
            JsonArray uncroppedBackImagesToSubmit = new JsonArray();
            // Entries of each type keep their insertion order. Example: a first-attempt ID card
            // with two front codes and one back code yields three front, three uncroppedFront, two
            // back and two uncroppedBack entries, with the main uncropped back first in its list.
            for (int i = 0; i < allIdImages.size(); i++) {
                JsonObject imgDict = new JsonObject();
                imgDict.addProperty("image", allIdImages.get(i).data);

                JsonObject metadataDict = new JsonObject();
                metadataDict.addProperty("idImgUuid", allIdImages.get(i).uuid);

                // Each entry is wrapped with its data under "image" and a nested value holding its
                // uuid under "metadata".
                imgDict.add("metadata", metadataDict);
                if (allIdImages.get(i).type.equals("front")) {
                    frontImagesToSubmit.add(imgDict);
                } else if (allIdImages.get(i).type.equals("back")) {
                    backImagesToSubmit.add(imgDict);
                } else if (allIdImages.get(i).type.equals("uncroppedFront")) {
                    uncroppedFrontImagesToSubmit.add(imgDict);
                } else if (allIdImages.get(i).type.equals("uncroppedBack")) {
                    uncroppedBackImagesToSubmit.add(imgDict);
                }
            }
            jsonIdImages.add("front", frontImagesToSubmit);
            jsonIdImages.add("back", backImagesToSubmit);
            jsonIdImages.add("uncroppedFront", uncroppedFrontImagesToSubmit);
            // owner.context is then cast to ZoomSessionActivity, so the submitter must be built
            // with that activity as its context, or the cast throws ClassCastException on the pool
            // thread. processIdImages is also called off the main thread.
            jsonIdImages.add("uncroppedBack", uncroppedBackImagesToSubmit);
            ((ZoomSessionActivity) owner.context).getIdScanProcessor().processIdImages(jsonIdImages, owner.sessionTag);
        }
    }
}
