/*
 * Holds the inputs and outcome of one compression: paths, quality, original and output dimensions
 * and sizes, retCode, retMsg and zipRate. It travels as JSON from the task to the callback.
 */
package com.alreza.android.fmk.zip;

import com.orhanobut.logger.Logger;

import java.io.File;

public class PicZipTaskInfo {
    public String oriPath;
    public String tarPath;
    public int oriW;
    public int oriH;
    public int tarW;
    public int tarH;
    public long oriSize;
    public long tarSize;
    public int quality;
    public int retCode;
    public String retMsg;
    public double zipRate;

    /**
     * Deletion failures are only logged, and File.delete's boolean result is ignored, so a missing
     * file passes silently.
     */
    public void delTarFile(){
        try{
            new File(tarPath).delete();
        }catch (Exception ex){
            Logger.e(ex.getMessage(), ex);
        }
    }

    public void delOriFile(){
        try{
            new File(oriPath).delete();
        }catch (Exception ex){
            Logger.e(ex.getMessage(), ex);
        }
    }

    public void delBoth(){
        delTarFile();
        delOriFile();
    }
}
