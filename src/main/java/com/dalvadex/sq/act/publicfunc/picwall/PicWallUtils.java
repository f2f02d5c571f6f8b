package com.dalvadex.sq.act.publicfunc.picwall;

import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SinglePic;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Builds picture-wall pages. Each picture is added once; map holds its index in pics.
 */
public class PicWallUtils {

    public static void setPicWallFromPublishTripShare(List<String> paths, List<PicWall> pics, HashMap<String, Integer> map) {
        if (paths != null) {
            for (String path : paths) {
                add(path, pics, map);
            }
        }
    }

    /**
     * Emoji and bodies that do not parse are skipped.
     */
    public static void setPicWallFromMsgSinglePic(List<GMsg> msgs, List<PicWall> pics, HashMap<String, Integer> map) {
        for (GMsg msg : msgs) {
            SinglePic pic = SinglePic.fromJson(msg.getMsg());
            if (pic != null && !"Y".equals(pic.getIsEmoji())) {
                add(pic.getImg(), pics, map);
            }
        }
    }

    private static void add(String url, List<PicWall> pics, HashMap<String, Integer> map) {
        if (StringUtils.isEmpty(url) || map.containsKey(url)) {
            return;
        }
        map.put(url, pics.size());
        PicWall pw = new PicWall();
        pw.setUrl(url);
        pics.add(pw);
    }
}
