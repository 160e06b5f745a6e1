/*
 * A background task that fetches a JSON array of push messages from one URL and turns each entry
 * into a PushMessage. For each one it starts the image download, appends the message to
 * SendDataToServer.notifications and asks the service to show it. doInBackground hands off to
 * loadNotifications, and onPostExecute hands off to onFinished, which stops the service, so the
 * service lives for only one fetch.
 */
package service;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationLoader extends AsyncTask<String, Object, String> {

    final SendDataToServer server;

    public NotificationLoader(SendDataToServer sendDataToServer) {
        this.server = sendDataToServer;
    }

    // Called in background thread
    protected String loadNotifications(String... params) {
        // An empty string here, from a failed request or a non-200 status, makes the JSONArray
        // constructor throw, and the status becomes error.
        String content = fetchContent(params[0]);
        String status;

        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                Download downloadTask = new Download();
                JSONObject object = jsonArray.getJSONObject(i);
                PushMessage push = new PushMessage();
                // getString throws when a key is missing, which ends the loop; entries handled
                // before it stay shown.
                push.title = object.getString("Title");
                push.text = object.getString("Text");
                push.image = object.getString("Image");
                push.id = object.getString("Id");
                push.position = object.getString("Position");
                push.color = object.getString("Color");

                ProgressListener listener = new NoOpProgressListener(this);
                String url = push.image;
                // An image value of two characters or fewer is treated as no image and is not
                // downloaded.
                if (url != null)
                    if (url.length() > 2)
                        downloadTask.download(url).setListener(listener);
                // The index passed is the entry's position in the shared static list, and
                // showNotification uses it to look the entry up again.
                SendDataToServer.notifications.add(push);
                server.showNotification(push, SendDataToServer.notifications.size() - 1);

            }

            status = "ok";

        } catch (Exception e) {
            status = "error";
            e.printStackTrace();
        }

        return status;
    }

    // Called on UI thread
    protected void onFinished(String result) {
        // Runs on the UI thread after loadNotifications, whether the result was ok or error.
        server.stopSelf();
    }

    public String fetchContent(String urlstr) {
        StringBuilder sb = new StringBuilder();
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(urlstr);
        try {
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                InputStream instream = entity.getContent();
                // Lines are appended with no separators, so the JSON arrives as one joined line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8), 8);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected String doInBackground(String... params) {
        return loadNotifications(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onFinished(result);
    }

}
