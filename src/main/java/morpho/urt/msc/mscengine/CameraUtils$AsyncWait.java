/*
 * Runs one image-processing step off the UI thread for a CameraUtils owner, then restarts its
 * preview. doInBackground calls processFrame, which uses the engine's morphoType, profile and
 * morphoParam to choose a path. One path hands the owner's rawFrameA, with its stored orientation
 * and size, to engine.processFrame. The other hands rawFrameB and rawFrameBLength to
 * engine.processPicture. onPostExecute then runs onFrameProcessed on the main thread.
 */
package morpho.urt.msc.mscengine;

import android.os.AsyncTask;

class CameraUtils$AsyncWait extends AsyncTask<Integer, Integer, Integer> {
    final CameraUtils owner;

    CameraUtils$AsyncWait(CameraUtils utils) {
        super();
        owner = utils;
    }

    protected Integer processFrame(Integer[] v) {
        if (((owner.engine.morphoType == 32) && (owner.engine.profile == 65537)
                                && (owner.engine.morphoParam == 135170)) || ((owner.engine.morphoType == 128) && (owner.engine.profile == 65537)) || ((owner.engine.morphoType == 32) && (owner.engine.morphoParam == 135175))) {
            owner.engine.processFrame(owner.rawFrameA, owner.rawFrameOrientation, owner.rawFrameWidth, owner.rawFrameHeight, true);

            // Dropping the reference frees the frame. For morphoType 128 with profile 65537,
            // readyForFrame is raised again; the preview callback clears it just before an
            // autofocus-driven capture.
            owner.rawFrameA = null;
            if (((owner.engine.morphoType == 128) && (owner.engine.profile == 65537))) {
                owner.readyForFrame = true;
            }
        } else {
            owner.engine.processPicture(owner.rawFrameB, owner.rawFrameBLength);
        }

        return 0;
    }

    protected void onFrameProcessed(Integer v){
        if (owner.engine.cameraView != null) {
            // The preview is not restarted for morphoType 32 with morphoParam 135175, or when the
            // engine has no camera view.
            if ((owner.engine.morphoType != 32) || (owner.engine.morphoParam != 135175)) {
                owner.engine.cameraUtils.startPreview();
            }
        }

        super.onPostExecute(v);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return processFrame(params);
    }

    @Override
    protected void onPostExecute(Integer v){
        onFrameProcessed(v);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
