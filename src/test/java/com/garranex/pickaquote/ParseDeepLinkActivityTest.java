package com.garranex.pickaquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseDeepLinkActivityTest {

	@Before
	public void installQuotes() throws Exception {
		TestQuotes.install();
	}

	@Test
	public void aQuoteIdOpensItsQuoteOverTheMenu() {
		// QuotesID 11 is the third Education quote.
		TestQuotes.flag("isFavorite", TestQuotes.EDUCATION[2]);
		ParseDeepLinkActivity link = open("pickaquote://quote/11");
		// The latest started comes first: the viewer, then the menu under it.
		Intent viewer = shadowOf(link).getNextStartedActivity();
		assertEquals(WordViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(TestQuotes.EDUCATION[2], viewer.getStringExtra("selectedWord"));
		assertEquals("true", viewer.getStringExtra("isFavorite"));
		assertEquals(MenuActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void idZeroOrNoIdOpensTheMenuAlone() {
		// The second link has an empty id segment.
		for (String url : new String[]{"pickaquote://quote/0", "pickaquote://quote/"}) {
			ParseDeepLinkActivity link = open(url);
			assertEquals(MenuActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
			// A null here shows that nothing else, such as a viewer, was started.
			assertNull(shadowOf(link).getNextStartedActivity());
		}
	}

	private static ParseDeepLinkActivity open(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ParseDeepLinkActivity link = Robolectric.buildActivity(ParseDeepLinkActivity.class, intent).setup().get();
		// Every link, valid or not, ends with the activity finishing itself.
		assertEquals(true, link.isFinishing());
		return link;
	}
}
