package flipboard.remoteservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import flipboard.io.FeedItemLoader;
import flipboard.model.FeedItem;
import flipboard.util.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Read-only provider that returns feed items for a category, locale and content type as string
 * rows; update, delete and insert change nothing.
 */
public class FLFeedItemContentProvider extends ContentProvider {

	///////
	// Declare URI constants
	///////
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	// MATCH various paths
	static {
		uriMatcher.addURI("flipboard.remoteservice.feeds", "feeditems", 1);
		uriMatcher.addURI("flipboard.remoteservice.feeds.debug", "feeditems", 1);
		// Item-by-id paths are registered only for the release authority, not the debug one.
		uriMatcher.addURI("flipboard.remoteservice.feeds", "feeditems"+"/#", 2); //by id
	}
	
	// Mime type for content URI query
	private static final String MIME_LIB_FEED_ITEM_LIST = "vnd.android.cursor.dir/vnd.flipboard.feeditems";
    private static final String MIME_LIB_FEED_ITEM = "vnd.android.cursor.item/vnd.flipboard.feeditems"; 
	

	@Override
	public String getType(Uri uri) {

		switch (uriMatcher.match(uri)) {
        case 1:
            return MIME_LIB_FEED_ITEM_LIST;
        case 2:
        	return MIME_LIB_FEED_ITEM;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
	}

	@Override
	public boolean onCreate() {
		Logger.init(getContext());
		return true;
	}

	
	/**
	 * Use query to retrieve feed items.
	 * 
	 * The selection args are the category id, language, country and a
	 * ContentType of either TEXT or AUDIO.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	    	
    	// Column order must match the value order in addRow.
    	String[] cursorColumns = new String[] {
                BaseColumns._ID,
                "title",
                "text",
    		 	"author",
                "type",
                "sourceurl",
                "pagekey",
                "time",
    	};
    	
    	MatrixCursor result = new MatrixCursor(cursorColumns);
    	
		// Exactly four non-null args are required: category id, language, country and content
		// type; otherwise the cursor comes back empty.
		if(selectionArgs==null||selectionArgs.length!=4||selectionArgs[0]==null||selectionArgs[1]==null||selectionArgs[2]==null||selectionArgs[3]==null) {
			Logger.create("Content provider").warning("Invalid selection parameters - selection parameters are required");
			return result;
		}
		
		String categoryId = selectionArgs[0];
		String language = selectionArgs[1];
		String country = selectionArgs[2];
		ContentType contentType;
		try {
			// The name must match an enum constant exactly, e.g. "TEXT"; "text" fails and gives an
			// empty cursor.
			contentType = ContentType.valueOf(selectionArgs[3]);
		} catch (IllegalArgumentException le) {
			Logger.main.error(le);
			return result;
		}
    	
    	//fetch locale from string params
    	Locale locale;
    	try {
			locale = new Locale(language, country);
		} catch (Exception e) {
			Logger.main.error(e);
			return result;
		}
    	
		// With no section mapped to this category, country and type, an empty cursor is returned.
		String sectionId = LibraryFeedHelper.findSectionId(categoryId, locale, contentType);
		if (sectionId == null) {
			return result;
		}
		
		List<FeedItem> items = FeedItemLoader.loadItems(sectionId);
				
		//add all items satisfying requirements to result
		for (FeedItem item : items) {
			addItemIfValid(item, contentType, result);
		}
		
		return result;
	}
	
	//only add items that satisfy following requirements:
	//text filter
	//text item is a post and has text
	//audio filter
	//audio item is an audio post with a url, or its first inline item has one
	private void addItemIfValid(FeedItem item, ContentType contentType, MatrixCursor result) {
		//reject non text posts and non audio posts
		if(contentType==ContentType.TEXT && item.isPost()) {
			// A text post is kept if it has either full text or a stripped excerpt.
			if(item.getFullText()==null || item.getFullText().length() <=0) {
				if(item.getStrippedExcerptText()==null || item.getStrippedExcerptText().length()<=0) {
					Logger.create("Content provider").warning("Text item without text, skipping");
					return;
				}
			}
			addRow(result, item, contentType);
		} else if(contentType==ContentType.AUDIO && item.isAudio()) {
			// When an audio post has no URL of its own, its first inline item is used as the row
			// in its place.
			if(item.getAudioURL()==null && item.getInlineItems()!=null && item.getInlineItems().size() > 0 && item.getInlineItems().get(0).getAudioURL()!=null) {
				item = item.getInlineItems().get(0);
			}
			//reject items that don't have audio content
			if(item.getAudioURL()==null) {
				Logger.create("Content provider").warning("Audio item without a URL, skipping");
				return;
			}
			addRow(result, item, contentType);
		}
	}
	
	//add row to result
	private void addRow(MatrixCursor result, FeedItem item, ContentType contentType) {
		//get text
		String sourceText;
		// Full text wins over the excerpt when it is not empty.
		if(item.getFullText()!=null && item.getFullText().length() > 0) {
			sourceText = item.getFullText();
		} else {
			sourceText = item.getStrippedExcerptText();
		}
		
		//add item and cols to result
		result.addRow(new String[] {item.getId(),
				item.getStrippedTitle(),
				sourceText,
				item.getPublisher(),
                contentType.name(),
                item.getSourceURL(),
                item.getNextPageKey(),
                String.valueOf(item.getDateCreated())
		});
	}
		

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	// Not supported
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return uri;
	}

    public static enum ContentType {
        TEXT,
        AUDIO
    }
	
}
