package com.camera.software.rsix.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Canvas settings passed between the space, mask and frame screens under the "Model" extra.
 */
public class ParamsModel implements Parcelable {

    /**
     * Colour of v_mask, the canvas colour under the picture.
     */
    private int maskColor = Color.WHITE;
    /**
     * Background picture path, or null for none.
     */
    private String bg;
    /**
     * Position in the mask-shape list and the shape's drawable; -1 for no mask.
     */
    private int maskPosition = -1;
    private int mask = -1;
    /**
     * Progress of the padding seek bars: 100 is no padding.
     */
    private int paddingPercentage = 100;
    private int paddingV;
    private int paddingH;
    /**
     * Position in the frame list and the frame's drawable; -1 for no frame.
     */
    private int framePosition = -1;
    private int frame = -1;
    /**
     * Canvas aspect ratio as a ConstraintLayout dimensionRatio.
     */
    private String ratio = "1:1";

    public ParamsModel() {
    }

    protected ParamsModel(Parcel in) {
        maskColor = in.readInt();
        bg = in.readString();
        maskPosition = in.readInt();
        mask = in.readInt();
        paddingPercentage = in.readInt();
        paddingV = in.readInt();
        paddingH = in.readInt();
        framePosition = in.readInt();
        frame = in.readInt();
        ratio = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maskColor);
        dest.writeString(bg);
        dest.writeInt(maskPosition);
        dest.writeInt(mask);
        dest.writeInt(paddingPercentage);
        dest.writeInt(paddingV);
        dest.writeInt(paddingH);
        dest.writeInt(framePosition);
        dest.writeInt(frame);
        dest.writeString(ratio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParamsModel> CREATOR = new Creator<ParamsModel>() {
        @Override
        public ParamsModel createFromParcel(Parcel in) {
            return new ParamsModel(in);
        }

        @Override
        public ParamsModel[] newArray(int size) {
            return new ParamsModel[size];
        }
    };

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public int getMaskPosition() {
        return maskPosition;
    }

    public void setMaskPosition(int maskPosition) {
        this.maskPosition = maskPosition;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public int getPaddingPercentage() {
        return paddingPercentage;
    }

    public void setPaddingPercentage(int paddingPercentage) {
        this.paddingPercentage = paddingPercentage;
    }

    public int getPaddingV() {
        return paddingV;
    }

    public void setPaddingV(int paddingV) {
        this.paddingV = paddingV;
    }

    public int getPaddingH() {
        return paddingH;
    }

    public void setPaddingH(int paddingH) {
        this.paddingH = paddingH;
    }

    public int getFramePosition() {
        return framePosition;
    }

    public void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
