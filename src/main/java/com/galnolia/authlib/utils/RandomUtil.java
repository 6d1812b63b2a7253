/*
 * Draws random integers; main prints one sample.
 */
package com.galnolia.authlib.utils;

import java.util.Random;

public class RandomUtil {

    public static int getRandomNum(int start,int end){
        // The result runs from start to start+end-1, so (1, 10000) gives 1 to 10000.
        return new Random().nextInt(end)+start;
    }

    public static void main(String[] args) {

        int randomNum = getRandomNum(1, 10000);
        System.out.println(randomNum);

    }
}
