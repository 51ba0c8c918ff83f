/*
 * Downloads a URL into a local file on an IO thread. It resumes from the byte offset stored
 * through DownloadDbHelper and reports progress, errors and completion to an IHttpDownload
 * listener on the main thread. download builds an RxJava Observable that loads the saved record,
 * finishes at once when the saved size equals the saved progress, and otherwise prepares the file.
 * It then gets the total length from the record or from a first request, sends a Range request and
 * streams the bytes into a RandomAccessFile, saving the record after each chunk. cancel clears the
 * listener, disconnects the live connection and disposes the subscription. These handles are
 * shared fields, so a second download on the same instance replaces the first one's handles.
 */
package com.beldano.sdk.util.download;

import android.content.Context;

import app.base.core.text.ParamsBuilder;
import app.sdk.executor.rx.ProgressBeanConsumer;

import com.beldano.sdk.bean.ProgressBean;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.LogTool;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载管理类
 */
public class DownloadManager {
    public static final String GET = "GET";
    public static final String POST = "POST";
    /**
     * Volatile because cancel writes it on an executor thread while the Rx callbacks read it on
     * the main thread. Once it is null, all later callbacks are dropped.
     */
    private volatile IHttpDownload listener;
    /**
     * Handle of the most recent download only; cancel disposes this one.
     */
    private volatile Disposable downloadSubscribe;
    private final Context mContext;
    /**
     * Holds the connection of the ranged transfer so that cancel can disconnect it while a read is
     * blocked.
     */
    private volatile HttpURLConnection connection;

    public DownloadManager(Context context, IHttpDownload listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * 下载文件
     *
     * @param url  下载地址
     * @param file 目标文件,包括目录和目标名称
     */
    public void downloadPost(final String url, final File file, int type) {
        download(url, file, POST, type);
    }

    /**
     * 下载文件
     *
     * @param url  下载地址
     * @param file 目标文件,包括目录和目标名称
     */
    public void downloadGet(final String url, final File file, int type) {
        download(url, file, GET, type);
    }

    /**
     * 文件下载
     *
     * @param url    下载地址
     * @param file   目标文件,包括目录和目标名称
     * @param method get post
     */
    public void download(final String url, final File file, final String method, int type) {
        // One helper per call, shared by the worker and the completion callback.
        DownloadDbHelper help = new DownloadDbHelper(mContext);
        //rx方式实现下载
        downloadSubscribe = Observable.create((ObservableOnSubscribe<ProgressBean>) emitter -> {
            ProgressBean bean = help.findProgressByUrl(url);//查询下载数据库，是否存在该记录
            if (bean == null) {//记录不存在，直接生成bean
                bean = new ProgressBean();
            } else if (bean.getSize() != 0 && bean.getSize() == bean.getProgress() && file.isFile()) {//数据库存在，缓存已完成且文件仍在，直接返回数据
                bean.isFirstLocal = true;
                LogTool.e(ParamsBuilder.of("存在已下载的APK：")
                        .append(file.getPath())
                        .toString());
                emitter.onNext(bean);
                emitter.onComplete();
                return;
            }
            // An existing file keeps the stored progress as the resume offset. Otherwise the file
            // is recreated empty and progress is set to 0, so the Range request starts at the
            // first byte.
            if (file.exists() && file.isFile()) {//下载APK存在，继续下载
                bean.isFirstLocal = true;
                LogTool.e(ParamsBuilder.of("存在下载的APK缓存：")
                        .append(file.getPath())
                        .append(",已缓存：")
                        .append(BigDecimalUtil.div(bean.getProgress(), 1024 * 1024d, 2))
                        .append("M")
                        .toString());
            } else {
                createFile(file);//下载APK不存在
                bean.setProgress(0);//新文件从头下载
                LogTool.e("不存在下载的APK缓存");
            }
            URL downloadUrl = new URL(url);//方便后续获取Content-Length等信息
            //RandomAccessFile：一个可读取/写入的文件，该文件具有记录指针。
            //rwd：对文件内容的每次更新都同步写入底层存储设备
            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");//文件名，模式
            long contentLength;//文件总大小
            // A stored size skips the probe request. Only a size of 0, such as a new record, makes
            // the probe connect.
            if (bean.getSize() != 0) {//数据库存在，文件总大小不为0，数据库内容获取
                contentLength = bean.getSize();
            } else {//文件总大小为0，请求获取文件总大小
                HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();//建立连接
                connection.setRequestMethod(method);
                // Both timeouts are in milliseconds, so a connect or read that stalls for over one
                // second fails.
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(1000);
                connection.connect();
                String length = connection.getHeaderField("content-length");//获取Content-Length，文件总大小
                connection.disconnect();
                try {
                    //转为long
                    contentLength = Long.parseLong(length);
                } catch (Exception e) {
                    // A missing or non-numeric Content-Length becomes -1, which means the length
                    // is unknown.
                    contentLength = -1;
                }
                if (contentLength != 0) {//Content-Length不为0
                    try {
                        // If the stored progress already equals the fresh length, the file holds
                        // every byte, so the bean is emitted without a second request.
                        long len = bean.getProgress();//文件已预占总大小，以数据库进度判断
                        if (len == contentLength) {//如果完成，则直接结束
                            bean.isFirstLocal = true;
                            LogTool.e("存在已下载的APK：" + file.getPath());
                            accessFile.close();
                            emitter.onNext(bean);
                            emitter.onComplete();
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                // Preallocates the full length so that writes at any offset fit. With -1, the file
                // grows as bytes are written.
                if (contentLength > 0) {//长度未知（-1）时不预占
                    accessFile.setLength(contentLength);
                }
            }
            //从上次下载位置开始写
            accessFile.seek(bean.getProgress());
            //重新开始连接
            HttpURLConnection connection = this.connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            //HTTP消息头Range指定请求的文件范围
            connection.setRequestProperty("Range", ParamsBuilder.of("bytes=")
                    .append(bean.getProgress())
                    .append("-")
                    .append(contentLength > 0 ? String.valueOf(contentLength) : "")
                    .toString());
            // The Range header asks for bytes from progress to contentLength, for example
            // bytes=1048576-5242880, or bytes=1048576- when the length is unknown. Any response
            // other than 206 Partial Content ends in onError, including a 200 from a server that
            // ignores Range.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                LogTool.e("responseCode：" + responseCode);
                accessFile.close();
                emitter.onError(new Throwable());
                return;
            }
            InputStream inputStream = connection.getInputStream();//连接成功，获取文件初始长度到结尾的输入流
            try {
                // If the file has been removed by now, nothing is read and onComplete still fires.
                if (file.exists()) {
                    byte[] buff = new byte[8192];
                    int len;
                    // The running offset starts at the resume point and grows by each chunk's
                    // length.
                    long progress = bean.getProgress();//传进来的是数据库的进度
                    boolean first = true;
                    while ((len = inputStream.read(buff)) != -1) {
                        // Only the first emitted chunk keeps the isFirstLocal flag set by the
                        // cache checks above; every later chunk clears it.
                        if (!first) {
                            //首次之后的回调不再标记为本地缓存
                            bean.isFirstLocal = false;
                        }
                        progress += len;
                        //写入文件
                        accessFile.write(buff, 0, len);
                        //构建一个进度对象返回
                        bean.setFileName(file.getName());
                        bean.setUrl(url);
                        bean.setIsRunning(1L);
                        bean.setFinished(0L);
                        bean.setPath(file.getAbsolutePath());
                        bean.setProgress(progress);
                        bean.setSize(contentLength);
                        bean.setType(type);
                        // The record is saved after every chunk, after the "rwd" write has reached
                        // storage. An interrupted download therefore resumes from the last chunk
                        // that was both written and recorded.
                        help.insertOrReplace(bean);
                        emitter.onNext(bean);
                        first = false;
                    }
                }
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.tryOnError(e);
            } finally {
                // This is the local reference, so it is disconnected even if cancel has already
                // cleared the field.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    accessFile.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())//IO调度器,线程池
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程执行
                .doOnNext(progressBean -> {
                    // After cancel the listener is null, so progress is dropped here.
                    if (listener != null) {
                        listener.onProgress(progressBean);
                    }
                }).doOnError(throwable -> {
                    if (listener != null) {
                        listener.onError(throwable, type);
                    }
                }).doOnComplete(() -> {
                    // Stores a finished record whose progress and size both equal the file length,
                    // which the next call detects through the size == progress check. Because this
                    // sits inside the listener check, a cancelled download stores no such record.
                    if (listener != null) {
                        ProgressBean progressBean = new ProgressBean();
                        progressBean.setFileName(file.getName());
                        progressBean.setFinished(1L);
                        progressBean.setUrl(url);
                        progressBean.setIsRunning(0L);
                        progressBean.setPath(file.getAbsolutePath());
                        progressBean.setProgress(file.length());
                        progressBean.setSize(file.length());
                        progressBean.setType(type);
                        help.insertOrReplace(progressBean);
                        listener.onSuccess(progressBean);
                    }
                }).subscribe(ProgressBeanConsumer.INSTANCE, LogTool::e);//subscribe订阅
    }

    /**
     * Leaves an empty file at the path. An existing file is deleted and recreated; otherwise the
     * parent directory is created, first deleting a regular file that has its name. A
     * createNewFile failure is only logged.
     */
    public static void createFile(File file) {
        if (file.exists() && file.isFile()) {//文件存在
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //目录是否可用
            File dir = file.getParentFile();
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.delete();
                    dir.mkdirs();
                }
            } else {
                dir.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Runs on the network-IO executor, so the caller does not block on the disconnect.
        AppExecutors.getInstance().networkIO().execute(() -> {
            // Clearing the listener first means no callback reaches it while the transfer is being
            // torn down.
            listener = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            //取消订阅
            if (downloadSubscribe != null) {
                // Disposing drops any further main-thread callbacks for this download.
                downloadSubscribe.dispose();
            }
        });
    }

    /**
     * 下载回调
     */
    public interface IHttpDownload {
        void onProgress(ProgressBean progressBean);

        void onSuccess(ProgressBean progressBean);

        void onError(Throwable e, int type);
    }

    /**
     * Supplies an empty onError, so subclasses only need to implement onProgress and onSuccess.
     */
    public static abstract class HttpDownLoad implements IHttpDownload {
        @Override
        public void onError(Throwable e, int type) {

        }
    }
}
