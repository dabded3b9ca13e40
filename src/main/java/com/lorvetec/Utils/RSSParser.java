/*
 * Downloads an RSS feed and turns its items into NewsItemData objects holding a title, a link and
 * a reformatted publication date. fetchNews runs an AsyncTask: the given activity shows a spinner
 * dialog while getXml reads the whole feed and a pull parser walks it in the background.
 * Afterwards a broadcast with action SEND_FEED_BACK_TO_ACTIVITY carries the list under the extra
 * RSSFeedResult. On network or XML errors the broadcast still goes out, with a null result.
 */
package com.lorvetec.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lorvetec.Models.NewsItemData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RSSParser {
    static final String URL = "http://www.route66news.com/feed/";
    public static final String SEND_FEED_BACK_TO_ACTIVITY = "SEND_FEED_BACK_TO_ACTIVITY";

    private RSSParser() {
    }

    static final String TAG = "RSS-FEED";

    public static void fetchNews(final Context context, final Activity activity) {
        // Filled on the background thread and handed back to onPostExecute as the task's result.
        ArrayList<NewsItemData> itemDataArrayList = new ArrayList<>();
        new AsyncTask<String, Integer, ArrayList<NewsItemData>>() {
            ProgressDialog progDialog;

            @Override
            protected ArrayList<NewsItemData> doInBackground(String... strings) {


                try {
                    String xml = getXml(URL);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(false);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(xml));
                    int eventType = xpp.getEventType();
                    NewsItemData fillIt = new NewsItemData();
                    // While this is false, title and link tags outside an item, such as the
                    // channel's own, are skipped.
                    boolean withinItem = false;
                    // Reads the feed's pattern of day name, day, month, year, time and zone, and
                    // rewrites it as day, short month and year, dropping any leading zero on the
                    // day.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
                    SimpleDateFormat dateFormatResult = new SimpleDateFormat("d MMM yyyy", Locale.US);
                    String dateString = "";
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        if (eventType == XmlPullParser.START_TAG) {
                            switch (xpp.getName()) {
                                case "title":
                                    if (withinItem) {
                                        // nextText returns the element's text and leaves the
                                        // parser on its end tag.
                                        fillIt.setTitle(xpp.nextText());
                                    }
                                    break;
                                case "item":
                                    withinItem = true;
                                    break;
                                case "link":
                                    if (withinItem) {
                                        fillIt.setUrl(xpp.nextText());
                                    }
                                    break;
                                // An item is appended, and a fresh one begun, only on pubDate, so
                                // its title and link must come before its pubDate, and an item
                                // without one is never added.
                                case "pubDate":
                                    if (withinItem) {
                                        dateString = xpp.nextText().trim();
                                        try {
                                            Date date = dateFormat.parse(dateString);
                                            fillIt.setDate(dateFormatResult.format(date));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            fillIt.setDate(dateString);
                                        }
                                        itemDataArrayList.add(fillIt);
                                        fillIt = new NewsItemData();

                                    }

                            }
                        } else if (eventType == XmlPullParser.END_TAG) {
                            if (xpp.getName().equals("item")) {
                                withinItem = false;
                            }
                        }
                        eventType = xpp.next();
                    }
                    return itemDataArrayList;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception.
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog can be dismissed with back, but that does not cancel the task, so the
                // broadcast still follows.
                progDialog = new ProgressDialog(activity);
                progDialog.setMessage("Loading...");
                progDialog.setIndeterminate(false);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setCancelable(true);
                progDialog.show();

            }

            @Override
            protected void onPostExecute(ArrayList<NewsItemData> newsItemData) {
                super.onPostExecute(newsItemData);
                progDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(SEND_FEED_BACK_TO_ACTIVITY);
                intent.putExtra("RSSFeedResult", newsItemData);
                // Sent as a normal broadcast on the passed context, so any receiver registered for
                // that action gets it.
                context.sendBroadcast(intent);
            }
        }.execute();
    }

    /**
     * Opens the address with 10-second connect and read timeouts and returns the body as one
     * string; lines are read with the platform default charset and joined without their line
     * breaks.
     */
    public static String getXml(String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.connect();
        InputStream inputStream = conn.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            // Closing in finally releases the stream even when reading throws.
            inputStream.close();
        }
        return builder.toString();
    }
}
