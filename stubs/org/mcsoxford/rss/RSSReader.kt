// Stand-in for android-rss (org.mcsoxford.rss): fetches an RSS 2.0 feed over HTTP and parses its
// items with Android's XmlPullParser.
package org.mcsoxford.rss

import android.net.Uri
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaThumbnail(val url: Uri)

class RSSItem {
    var title: String? = null
    var link: Uri? = null
    var pubDate: Date? = null
    val categories = mutableListOf<String>()
    val thumbnails = mutableListOf<MediaThumbnail>()
}

class RSSFeed {
    val items = mutableListOf<RSSItem>()
}

class RSSReader {

    /**
     * An HTTP error status or unreadable XML ends this stub's load with the platform's IOException
     * or XmlPullParserException, where android-rss throws its own RSSReaderException or RSSFault.
     */
    fun load(uri: String): RSSFeed {
        val connection = URL(uri).openConnection() as HttpURLConnection
        try {
            return connection.inputStream.use { parse(it) }
        } finally {
            connection.disconnect()
        }
    }

    private fun parse(input: InputStream): RSSFeed {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(input, null)
        val feed = RSSFeed()
        var item: RSSItem? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item") item = null
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (parser.name == "item") {
                item = RSSItem().also { feed.items.add(it) }
            } else if (item != null && parser.namespace == MEDIA && parser.name == "thumbnail") {
                parser.getAttributeValue(null, "url")?.let { item.thumbnails.add(MediaThumbnail(Uri.parse(it))) }
            } else if (item != null && parser.namespace.isEmpty()) {
                when (parser.name) {
                    "title" -> item.title = parser.nextText().trim()
                    "link" -> item.link = Uri.parse(parser.nextText().trim())
                    "category" -> item.categories.add(parser.nextText().trim())
                    "pubDate" -> item.pubDate = date(parser.nextText().trim())
                }
            }
        }
        return feed
    }

    // RFC 822 dates, e.g. "Tue, 03 Jun 2025 10:00:00 +0000"; an unreadable date is left null.
    private fun date(text: String): Date? = try {
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(text)
    } catch (e: ParseException) {
        null
    }

    private companion object {
        const val MEDIA = "http://search.yahoo.com/mrss/"
    }
}
