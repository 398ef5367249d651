/*
 * Downloads one image in the background and shows it in a given ImageView. The URL and target view
 * are fixed at construction. doInBackground fetches and decodes the response body with the client
 * from HttpClientHelper. onPostExecute then runs on the UI thread and sets the bitmap only when
 * decoding produced one.
 */
package com.zaltetec.reader.common.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zaltetec.reader.util.HttpClientHelper;
import com.zaltetec.reader.util.HttpMethodHelper;
import com.zaltetec.reader.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ImageSyncThread extends AsyncTask<String, Integer, Bitmap> {
    private String url;

    private ImageView iv;

    public ImageSyncThread(String url, ImageView iv){

        this.url = url;
        this.iv = iv;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    /**
     * Ignores the execute arguments and uses the constructor's url. Returns null when the response
     * has no entity, when the stream is not a decodable image, or when the request throws.
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        LogUtil.logd("ImageSyncThread", "url="+url);
        HttpGet mHttpGet = HttpMethodHelper.getHttpGet(url);
        Bitmap bitmap = null;

        try {

            Object mObject = HttpClientHelper.getHttpClient();

            HttpClient mHttpClient = (HttpClient) mObject;



            HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
            HttpEntity mHttpEntity = mHttpResponse.getEntity();

            if (mHttpEntity != null) {
                InputStream is = mHttpEntity.getContent();

                bitmap = BitmapFactory.decodeStream(is);
                // Releases the rest of the entity so the client's connection can be reused.
                mHttpEntity.consumeContent();
                return bitmap;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        if (result != null) {
            iv.setImageBitmap(result);
            LogUtil.logd("ImageSyncThread", "url="+url);
        }
    }

}
