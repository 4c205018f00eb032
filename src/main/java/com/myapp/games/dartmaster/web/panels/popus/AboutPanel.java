/*
 * Shows two tables in a popup, one of runtime settings and one of build settings, both taken from
 * BuildFingerprint. Each row shows the setting's key and value, and its description becomes the
 * row's title attribute, which appears as a hover tooltip.
 */
package com.myapp.games.dartmaster.web.panels.popus;

import com.myapp.games.dartmaster.web.util.BuildFingerprint;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;

public class AboutPanel extends Panel {

    public AboutPanel(String id) {
        super(id);
        // The lambda model reads the static list whenever the ListView renders.
        add(new ListView<BuildFingerprint.Setting>("runtimeSetting", () -> BuildFingerprint.RUNTIME_SETTINGS_LIST) {
            @Override
            protected void populateItem(ListItem<BuildFingerprint.Setting> item) {
                BuildFingerprint.Setting setting = item.getModelObject();
                item.add(new Label("key", setting.getKey()));
                // Runtime rows hold the running JVM's value in the same field.
                item.add(new Label("value", setting.getValueDuringBuild()));
                // The title attribute set on the row gives the setting's description as a hover
                // tooltip.
                item.add(new AttributeModifier("title", setting.getDescription()));
            }
        });
        // Build rows are filled the same way as runtime rows, showing the value captured when the
        // build was made.
        add(new ListView<BuildFingerprint.Setting>("buildSetting", () -> BuildFingerprint.BUILD_SETTINGS_LIST) {
            @Override
            protected void populateItem(ListItem<BuildFingerprint.Setting> item) {
                BuildFingerprint.Setting setting = item.getModelObject();
                item.add(new Label("key", setting.getKey()));
                item.add(new Label("value", setting.getValueDuringBuild()));
                item.add(new AttributeModifier("title", setting.getDescription()));
            }
        });
    }

}
