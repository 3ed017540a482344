/*
 * Holds the resource ids behind one selectable overlay item and builds the two fixed catalogues
 * that the light-effect and frame pickers list. Each entry ties together three mipmaps of the same
 * number, so a position picked in the UI maps straight to the image to overlay. Both factories
 * build a new mutable list on each call, so one caller's changes never reach another's list.
 */
package com.camera.software.rsix.entity

import com.camera.software.rsix.R

/**
 * An item of the light-effect and frame lists: list icon, selected icon and the image laid over
 * the picture.
 */
class LightModel(val icon: Int, val checkIcon: Int, val bigIcon: Int) {
    companion object {
        /**
         * Six entries; position n holds the resources numbered n+1.
         */
        fun getLightModel(): MutableList<LightModel> = arrayListOf(
            LightModel(R.mipmap.ic_light_01, R.mipmap.ic_light_01_check, R.mipmap.ic_light_01_big),
            LightModel(R.mipmap.ic_light_02, R.mipmap.ic_light_02_check, R.mipmap.ic_light_02_big),
            LightModel(R.mipmap.ic_light_03, R.mipmap.ic_light_03_check, R.mipmap.ic_light_03_big),
            LightModel(R.mipmap.ic_light_04, R.mipmap.ic_light_04_check, R.mipmap.ic_light_04_big),
            LightModel(R.mipmap.ic_light_05, R.mipmap.ic_light_05_check, R.mipmap.ic_light_05_big),
            LightModel(R.mipmap.ic_light_06, R.mipmap.ic_light_06_check, R.mipmap.ic_light_06_big)
        )

        /**
         * Also six entries in the same numbering, which ParamsModel.framePosition indexes, with -1
         * for none.
         */
        fun getFrameModel(): MutableList<LightModel> = arrayListOf(
            LightModel(R.mipmap.ic_frame_01, R.mipmap.ic_frame_01_check, R.mipmap.ic_frame_01_big),
            LightModel(R.mipmap.ic_frame_02, R.mipmap.ic_frame_02_check, R.mipmap.ic_frame_02_big),
            LightModel(R.mipmap.ic_frame_03, R.mipmap.ic_frame_03_check, R.mipmap.ic_frame_03_big),
            LightModel(R.mipmap.ic_frame_04, R.mipmap.ic_frame_04_check, R.mipmap.ic_frame_04_big),
            LightModel(R.mipmap.ic_frame_05, R.mipmap.ic_frame_05_check, R.mipmap.ic_frame_05_big),
            LightModel(R.mipmap.ic_frame_06, R.mipmap.ic_frame_06_check, R.mipmap.ic_frame_06_big)
        )
    }
}
