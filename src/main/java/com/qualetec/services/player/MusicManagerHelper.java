/*
 * Plain holder with no logic of its own: each field is only read and written through its getter
 * and setter, and nothing here changes a volume or applies a step. Volumes start at 1.0, full, and
 * both step sizes at 0 until the service sets them, so one instance carries the focus and fade
 * state between the service's callbacks.
 */
package com.qualetec.services.player;

/**
 * Audio focus and ducking state of the playback service: whether it holds focus, whether the
 * volume is lowered for another app, and the volumes and steps the service's fade runnables use.
 */
public class MusicManagerHelper {

    /**
     * Both flags start false, so a new instance reports no focus and no ducking.
     */
    private boolean mHasAudioFocus = false;
    private boolean mAudioDucked = false;

    private float mOriginalVolume = 1.0f;
    private float mCurrentVolume = 1.0f;
    /**
     * The volume a fade moves the current volume toward.
     */
    private float mTargetVolume = 1.0f;
    /**
     * Amount taken off per fade step while lowering; 0 until set.
     */
    private float mStepDownIncrement = 0.0f;
    private float mStepUpIncrement = 0.0f;

    public boolean hasAudioFocus() {
        return mHasAudioFocus;
    }

    public void setHasAudioFocus(boolean hasAudioFocus) {
        mHasAudioFocus = hasAudioFocus;
    }

    public boolean isAudioDucked() {
        return mAudioDucked;
    }

    public void setAudioDucked(boolean audioDucked) {
        mAudioDucked = audioDucked;
    }

    public void setOriginalVolume(float originalVolume) {
        mOriginalVolume = originalVolume;
    }

    public float getCurrentVolume() {
        return mCurrentVolume;
    }

    public void setCurrentVolume(float currentVolume) {
        mCurrentVolume = currentVolume;
    }

    public float getTargetVolume() {
        return mTargetVolume;
    }

    public void setTargetVolume(float targetVolume) {
        mTargetVolume = targetVolume;
    }

    public float getStepDownIncrement() {
        return mStepDownIncrement;
    }

    public void setStepDownIncrement(float stepDownIncrement) {
        mStepDownIncrement = stepDownIncrement;
    }

    public float getStepUpIncrement() {
        return mStepUpIncrement;
    }

    public void setStepUpIncrement(float stepUpIncrement) {
        mStepUpIncrement = stepUpIncrement;
    }
}
