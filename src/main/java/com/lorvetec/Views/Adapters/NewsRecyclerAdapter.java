/*
 * Shows RSS news items as rows of a RecyclerView. onCreateViewHolder inflates news_list_row and
 * caches its child views in a NewsViewHolder. onBindViewHolder then fills that holder from the
 * item at the given position: the first thumbnail or a no-photo image, the title, the day and
 * month of the publish date, the link text, and one chip per category in a flexbox. Row clicks go
 * back to the listener given to the constructor, which must also be a NewsActivity because it
 * supplies the context for the chips. getHttpBitmap is a separate helper that downloads and
 * decodes one image over a blocking connection, retrying once.
 */
package com.lorvetec.Views.Adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorvetec.R;
import com.lorvetec.Utils.Log;
import com.lorvetec.Views.Activities.NewsActivity;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.mcsoxford.rss.MediaThumbnail;
import org.mcsoxford.rss.RSSItem;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so rows show whatever the caller's list holds when they are
     * bound; a null list gives zero rows.
     */
    private List<RSSItem> items = null;
    /**
     * Parses the publish date text with US English names, so day and month words parse whatever
     * the device locale is; sdfNew then reformats it as day number, short month name and year,
     * separated by single spaces.
     */
    private SimpleDateFormat sdfOrig = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
    private SimpleDateFormat sdfNew = new SimpleDateFormat("d MMM yyyy", Locale.US);

    /**
     * Receives the item of a tapped row. onBindViewHolder also casts it to NewsActivity to build
     * category chips, so any other implementation throws ClassCastException there.
     */
    private final NewsAdapterListener mListener;

    public interface NewsAdapterListener {
        void onClickedOnItem(RSSItem item);
    }

    public NewsRecyclerAdapter(List<RSSItem> items, NewsAdapterListener listener) {
        this.items = items;
        this.mListener = listener;
    }

    /**
     * Child views are looked up once, when the row is created, so rebinding a recycled row needs
     * no further searches; item records which RSS item is currently bound.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView day;
        TextView month;
        TextView url;
        RelativeLayout row;
        FlexboxLayout categoryWrapper;
        private RSSItem item;

        NewsViewHolder(View view) {
            super(view);

            this.thumbnail = view.findViewById(R.id.newsThumbnailImage);
            this.title = view.findViewById(R.id.newsViewTitle);
            this.day = view.findViewById(R.id.newsDayView);
            this.month = view.findViewById(R.id.newsMonthView);
            this.url = view.findViewById(R.id.newsViewURL);
            this.row = view.findViewById(R.id.newsRelativeLayout);
            this.categoryWrapper = view.findViewById(R.id.categoryWrapper);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's size attributes take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_row, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NewsViewHolder.
        final NewsViewHolder newsHolder = (NewsViewHolder) holder;
        final RSSItem news = items.get(position);
        // A null entry is skipped, and then no view of the row is touched.
        if (news != null) {
            newsHolder.item = news;

            // The first thumbnail is used when the item has any. Otherwise the no-photo drawable
            // is shown.
            if (news.getThumbnails().size() > 0) {
                Log.i("have thumbnails", String.valueOf(news.getThumbnails().size()));
                MediaThumbnail thumbnail = news.getThumbnails().get(0);
                if (thumbnail != null) {
                    // Picasso downloads off the main thread and drops a pending load when the row is
                    // bound again.
                    Picasso.get().load(thumbnail.getUrl().toString()).into(newsHolder.thumbnail);
                }
            } else {
                // Cancelling first stops a load still pending from an earlier bind of this
                // recycled row from replacing the no-photo image when it arrives.
                Picasso.get().cancelRequest(newsHolder.thumbnail);
                newsHolder.thumbnail.setImageResource(R.drawable.news_no_photo);
            }

            newsHolder.title.setText(news.getTitle());

            // A missing date reads "null", which fails to parse below.
            String pubDateString = String.valueOf(news.getPubDate());

            try {
                // The formatted text splits on spaces into day number, month name and year, so
                // index 0 goes to the day view and index 1 to the month view; the year is not
                // shown.
                Date date = sdfOrig.parse(pubDateString);
                String outDateString = sdfNew.format(date);

                newsHolder.day.setText(outDateString.split(" ")[0]);
                newsHolder.month.setText(outDateString.split(" ")[1]);

            } catch (ParseException e) {
                e.printStackTrace();
                // A date that cannot be parsed shows "-" as the day and no month.
                newsHolder.day.setText("-");
                newsHolder.month.setText("");
            }

            newsHolder.url.setText(news.getLink().toString());

            // Set on every bind so the listener captures this position's item, not the one the
            // recycled row showed before.
            newsHolder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClickedOnItem(news);
                }
            });

            List<String> categories = news.getCategories();
            // Rows are recycled, so chips from the previously bound item are removed before this
            // item's are added; without this, chips would pile up.
            newsHolder.categoryWrapper.removeAllViews();

            for (int i = 0; i < categories.size(); i++) {
                NewsActivity mainActivity = (NewsActivity) mListener;

                TextView textViewCat = new TextView(mainActivity);
                textViewCat.setText(news.getCategories().get(i));
                textViewCat.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textViewCat.setBackgroundResource(R.drawable.news_category_background);
                textViewCat.setAlpha(0.5f);
                textViewCat.setTypeface(null, Typeface.BOLD);
                textViewCat.setAllCaps(true);
                textViewCat.setTextSize(12.0f);
                // Padding and the margins below are raw pixels, while the text size of 12 is in
                // scaled pixels.
                textViewCat.setPadding(20, 10, 20, 10);

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 20, 20);
                textViewCat.setLayoutParams(lp);

                newsHolder.categoryWrapper.addView(textViewCat);
            }
        }
    }

    /**
     * Opens a connection, decodes the body with BitmapFactory and returns the bitmap. It returns
     * null for a malformed URL or a body that does not decode. It blocks on the network, so it
     * must run off the main thread, where Android rejects network calls.
     */
    public Bitmap getHttpBitmap(String url) {
        URL httpURL = null;
        try {
            Log.d("url", url);

            httpURL = new URL(url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bm = null;
        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection) httpURL.openConnection();
            // A connect timeout of 0 means waiting without limit.
            httpConn.setConnectTimeout(0);
            httpConn.setDoInput(true);

            httpConn.connect();
            InputStream is = httpConn.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(is);

            bm = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
            // bm is only non-null here when decoding succeeded and closing the stream then failed;
            // that bitmap is recycled before the second attempt.
            if (bm != null) {
                bm.recycle();
            }

            // retry the download once, on a new connection
            if (httpConn != null) {
                httpConn.disconnect();
            }
            try {
                // Repeats the same steps on a fresh connection; a second failure is only printed,
                // and the method goes on to return bm.
                httpConn = (HttpURLConnection) httpURL.openConnection();
                httpConn.setConnectTimeout(0);
                httpConn.setDoInput(true);

                httpConn.connect();
                InputStream is = httpConn.getInputStream();

                BufferedInputStream bis = new BufferedInputStream(is);
                bm = BitmapFactory.decodeStream(bis);
                bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } finally {
            // Closes the last connection and its stream, whether or not the download succeeded.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return bm;

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }
}
