/*
 * Supplies a random placeholder cover drawable for books that have no cover image.
 */
package com.britetec.xinhua.book.utils;

import com.britetec.xinhua.book.R;

import java.util.Random;

/**
 * 界面相关
 */
public class UiUtil {

    /**
     * 无封面图时用的默认封皮
     */
    private static final int[] FENGPI_IDS = {
            R.drawable.img_fengpi_01,
            R.drawable.img_fengpi_02,
            R.drawable.img_fengpi_03
    };

    private static final Random RANDOM = new Random();

    private UiUtil() {
    }

    /**
     * 随机取一张默认封皮
     */
    public static int getRandomFengpiId() {
        // nextInt(length) yields 0 to 2 here, so adding drawables to the array widens the pick.
        return FENGPI_IDS[RANDOM.nextInt(FENGPI_IDS.length)];
    }
}
