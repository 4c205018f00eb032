package com.myapp.games.dartmaster.web.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.wicket.Application;
import org.apache.wicket.ajax.WicketAjaxJQueryResourceReference;
import org.apache.wicket.markup.head.CssReferenceHeaderItem;
import org.apache.wicket.markup.head.HeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.JavaScriptHeaderItem;
import org.apache.wicket.markup.head.JavaScriptReferenceHeaderItem;
import org.apache.wicket.request.resource.ContextRelativeResourceReference;
import org.apache.wicket.request.resource.ResourceReference;
import org.apache.wicket.request.resource.ResourceReferenceRegistry;
import org.apache.wicket.resource.JQueryResourceReference;

/**
 * One place containing all the basic front-end assets used by the application.
 */
public class Assets {

	/**
	 * The version used and the path it's files are located at in the webapp.
	 */
	private static final String
			BOOTSTRAP_VERSION = "3.4.1-dist",
			BOOTSTRAP_BASE_PATH = "bootstrap/" + BOOTSTRAP_VERSION + "/";

	/**
	 * Bootstrap main CSS resource reference. Bootstrap JS fonts are loaded (in the right path)
	 * by bootstrap.css if the fonts are registered by {@link Assets#registerBootstrapResources(Application)}
	 * on application initialization. For this to happen this class needs to be loaded which happens when
	 * the BOOTSTRAP_CSS resource is used.<br>
	 * In that case the correct order of {@link Assets#BOOTSTRAP_CSS} and {@link Assets#BOOTSTRAP_JS}
	 * rendering needs to be ensured.
	 */
	private static final ResourceReference BOOTSTRAP_CSS = new ContextRelativeResourceReference(BOOTSTRAP_BASE_PATH + "css/bootstrap.css");

	/**
	 * Bootstrap main javascript resource reference.
	 */
	private static final ResourceReference BOOTSTRAP_JS =
			new ContextRelativeResourceReference(BOOTSTRAP_BASE_PATH + "js/bootstrap.js") {
				// Declared as dependencies so Wicket renders jQuery and the Wicket Ajax jQuery
				// script before bootstrap.js, wherever this reference is rendered.
				private final List<HeaderItem> headerItems = Collections.unmodifiableList(Arrays.asList(
						JavaScriptHeaderItem.forReference(JQueryResourceReference.getV1()),
						JavaScriptHeaderItem.forReference(WicketAjaxJQueryResourceReference.get())
				));

				// The same unmodifiable list is returned on every call.
				@Override
				public List<HeaderItem> getDependencies() {
					return this.headerItems;
				}
			};

	/*
	 * Helper header item objects for the actual resources. Header items are resources
	 * prepared to be rendered to the page header, to enable declarative page headers and
	 * automatic dependency resolution.
	 */
	private static final HeaderItem
			BOOTSTRAP_JS_HEADER_ITEM = JavaScriptReferenceHeaderItem.forReference(BOOTSTRAP_JS),
			BOOTSTRAP_CSS_HEADER_ITEM = CssReferenceHeaderItem.forReference(BOOTSTRAP_CSS);

	/**
	 * Render required header items to the page header.
	 *
	 * @param response The header response to render resource references to.
	 */
	public static void renderBootstrapResourcesToHead(IHeaderResponse response) {
		// CSS first, then JS. Rendering the JS item also pulls in its jQuery dependencies ahead of
		// it.
		response.render(BOOTSTRAP_CSS_HEADER_ITEM);
		response.render(BOOTSTRAP_JS_HEADER_ITEM);
	}

	/**
	 * Register all used resources to given Application. May be called multiple
	 * times, resource references can be registered mutliple times.
	 *
	 * @param application Application to register the resources to.
	 */
	public static void registerBootstrapResources(Application application) {
		ResourceReferenceRegistry registry = application.getResourceReferenceRegistry();

		// These are the font files bootstrap.css loads for glyphicons, relative to the webapp
		// context. Only these five extensions are registered.
		String glyphiconPath = BOOTSTRAP_BASE_PATH + "fonts/glyphicons-halflings-regular.";
		String[] glyphiconFileTypes = {
				"eot",
				"svg",
				"ttf",
				"woff",
				"woff2"
		};

		for (String type : glyphiconFileTypes) {
			// The false flag turns off the lookup of a minified variant of the font files.
			ResourceReference resource = new ContextRelativeResourceReference(glyphiconPath + type, false);
			registry.registerResourceReference(resource);
		}
	}
}
