/*
 * Tests the media-store song loader and the tag parser against rows that insertSong adds to
 * Robolectric's audio store. The first test inserts three songs and expects only the mp3 and wma
 * rows back, in insertion order. The second fakes tags for a stored file and expects the parser to
 * use those tags, while taking the path from the store.
 */
package com.fenvelio.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.wangjing.dbhelper.model.SongEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the new row's content URI, which the second test reads tags through.
     */
    private Uri insertSong(String name, String mimeType, String year) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.TITLE, name);
        values.put(MediaStore.Audio.Media.ARTIST, "歌手");
        // Milliseconds; the loader is expected to return this as the text "215000".
        values.put(MediaStore.Audio.Media.DURATION, 215000);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.YEAR, year);
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void loadsTheMp3AndWmaSongsOfTheMediaStore() throws Exception {
        insertSong("a.mp3", "audio/mpeg", "2001");
        insertSong("b.wma", "audio/x-ms-wma", null);
        insertSong("c.ogg", "audio/ogg", "2002");

        List<SongEntity> songs = LocalMusicUtil.loadLocalSongs(context);

        // The ogg row is left out, so two of the three remain.
        assertEquals(2, songs.size());
        SongEntity mp3 = songs.get(0);
        assertEquals("a.mp3|a.mp3|215000|歌手|2001|mp3", mp3.getFileName() + "|" + mp3.getTitle() + "|"
                + mp3.getDuration() + "|" + mp3.getSinger() + "|" + mp3.getYear() + "|" + mp3.getType());
        assertTrue(mp3.getFilePath().contains("/Music/a"));
        // b.wma's null year comes back as a placeholder text instead of null.
        assertEquals("b.wma 未知 wma", songs.get(1).getFileName() + " " + songs.get(1).getYear() + " " + songs.get(1).getType());
    }

    @Test
    public void parsesTheTagsOfASongFileAndItsPathFromTheStore() throws Exception {
        Uri uri = insertSong("d.mp3", "audio/mpeg", "2003");
        // Shadow metadata is keyed by data source, so tags must be added for the same URI that is
        // parsed.
        DataSource file = DataSource.toDataSource(context, uri);
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_TITLE, "标题");
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_GENRE, "流行");

        SongEntity song = LocalMusicUtil.parseSongMetadata(context, uri);

        assertEquals("标题 流行", song.getTitle() + " " + song.getType());
        // The parsed path must equal the one the loader reports for the same row.
        assertEquals(LocalMusicUtil.loadLocalSongs(context).get(0).getFilePath(), song.getFilePath());
    }
}
