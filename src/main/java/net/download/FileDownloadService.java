/*
 * Retrofit interface that fetches a file by absolute URL; @Streaming keeps the body unbuffered so
 * it can be read piece by piece.
 */
package net.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** 文件下载接口：按完整地址流式下载。 */
public interface FileDownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
