/*
 * Lets page JavaScript download files into the app's save directory, then check for or delete them
 * there. download() records the callback name and starts a DownloaderTask whose listener reports
 * the saved path to that callback. exist() and deleteFile() accept only paths whose parent
 * directory equals the save directory.
 */
package net.galnovo.tifa.webview.plugin.file;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.io.File;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.StorageUtil;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

/**
 * 文件操作
 */
public class TIFAPluginFile extends WebViewJavaScriptPlugin {

    static final String TAG=TIFAPluginFile.class.getSimpleName();

    private File mFilePath;
    private String downloadUrl;
    /**
     * PluginDownloadListener reads this field when a download finishes, rather than capturing it
     * for each download.
     */
    String downloadCallback;

    public TIFAPluginFile(){
        mFilePath = StorageUtil.getSaveDir();
    }

    @Override
    public void onAttach() {
    }


    @JavascriptInterface
    public void download(String url,String fn){
        LOG.d(TAG, "download:" + url + ", " + fn);
        // An empty or null URL starts nothing, and no callback fires.
        if(!TextUtils.isEmpty(url)){
            this.downloadUrl=url;
            downloadCallback=fn;
            new DownloaderTask(mFilePath.getAbsolutePath(),url,new PluginDownloadListener(this)).execute();
        }
    }

    @JavascriptInterface
    public boolean exist(String name){
        LOG.d(TAG, "exsit:" + name);
        boolean exist=false;
        if(!TextUtils.isEmpty(name)){
            File file=new File(name);
            File parent=file.getParentFile();
            // Example: <save dir>/a.png is checked, but <save dir>/sub/a.png, or a bare name with
            // no parent, returns false.
            if(parent!=null && parent.getAbsolutePath().equals(mFilePath.getAbsolutePath())){
                exist= file.exists();
            }
        }
        return exist;
    }

    @JavascriptInterface
    public boolean deleteFile(String name){
        LOG.d(TAG,"delete:"+name);
        boolean del=false;
        if(!TextUtils.isEmpty(name)){
            File file=new File(name);
            File parent=file.getParentFile();
            if(parent!=null && parent.getAbsolutePath().equals(mFilePath.getAbsolutePath())){
                if(file.exists()){
                    // Returns false both when the file is missing and when the delete fails.
                    del=file.delete();
                }
            }
        }
        return del;
    }

}
