/*
 * Checks how UriUtils turns a content Uri into a local file under Robolectric. A registered
 * provider answers every query with a single display-name row, and the shadow content resolver
 * streams a temp file's bytes for the test Uri. The tests expect three things: the copy lands in
 * the app's files directory under the last segment of the display name; the result is null when no
 * stream is registered; and a second copyFileToAppDir with the same name returns the first copy
 * untouched.
 */
package com.selnevio.lianyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnevio.lianyun.utils.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UriUtils (J17): a content Uri from a provider that gives a display name but no path.
 */
@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("content://lianyun.test/files/1");
    private File source;

    public static class NamedFileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The display name carries a directory part, and the first test expects only
            // "contract.pdf" to become the file name.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{"dir/contract.pdf"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Must run before any UriUtils call. It writes the content, registers the provider under the
     * Uri's authority, and makes each open of the Uri read the temp file afresh, so later writes
     * to source show through.
     */
    private void serve(String content) throws IOException {
        source = File.createTempFile("source", ".pdf");
        Files.write(source.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(NamedFileProvider.class, "lianyun.test");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(source);
            } catch (IOException e) {
                // The supplier cannot throw checked exceptions, so a missing file surfaces
                // unchecked.
                throw new UncheckedIOException(e);
            }
        });
    }

    @Test
    public void aContentUriWithoutPathIsCopiedIntoFilesUnderItsDisplayName() throws IOException {
        serve("合同内容");
        File file = UriUtils.getFileFromUri(context, uri);
        assertEquals(new File(context.getFilesDir(), "contract.pdf"), file);
        assertEquals("合同内容", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void contentThatCannotBeReadGivesNoFile() {
        // No stream is registered for the Uri here, so its content cannot be read even though the
        // query still returns a name.
        Robolectric.setupContentProvider(NamedFileProvider.class, "lianyun.test");
        assertNull(UriUtils.getFileFromUri(context, uri));
    }

    @Test
    public void copyFileToAppDirCopiesOnceThenReturnsTheExistingFile() throws IOException {
        serve("第一版");
        String path = UriUtils.copyFileToAppDir(context, uri, "a.pdf");
        // Rewriting the source after the first copy shows whether the second call copies again;
        // the assertions require that it does not.
        Files.write(source.toPath(), "第二版".getBytes(StandardCharsets.UTF_8));
        assertEquals(path, UriUtils.copyFileToAppDir(context, uri, "a.pdf"));
        assertEquals("第一版", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
