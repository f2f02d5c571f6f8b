package com.dalvadex.sq.act.clip;

import com.dalvadex.sq.act.view.cropimage.CropImageAct;

/**
 * Square crop of an avatar: "picPath" in, the cropped file's path out under "result".
 */
public class HeaderCropImageAct extends CropImageAct {
}
