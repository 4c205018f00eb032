package com.myapp.games.dartmaster.web.util;

import com.myapp.games.dartmaster.util.Dart;
import com.myapp.games.dartmaster.util.Field;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.wicket.ClassAttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.event.Broadcast;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.model.IModel;

public final class DartsUtil {

	private DartsUtil() {}

	/**
	 * Sent breadth-first from the page, so every component on the page receives it. Receivers pick
	 * out a PopupEvent by payload type.
	 */
	public static void popup(Component context, String title, AjaxRequestTarget target, Consumer<ModalWindow> configuration) {
		context.send(context.getPage(), Broadcast.BREADTH, new PopupEvent(title, target, configuration));
	}

	/**
	 * Delivered the same way as popup. Receivers tell updates apart by the event key.
	 */
	public static void broadcast(Component context, String event, AjaxRequestTarget target) {
		context.send(context.getPage(), Broadcast.BREADTH, new GameUpdateEvent(event, target));
	}

	/**
	 * Add the bootstrap class attribute modifier which sets classes based on the field.
	 *
	 * @param c The component to add to.
	 * @param fieldModel The field model holding the field object.
	 */
	public static void decorateWithFieldClasses(Component c, IModel<Field> fieldModel) {
		// Runs on every render and adds to the component's existing classes rather than replacing
		// them.
		c.add(new ClassAttributeModifier() {
			@Override
			protected Set<String> update(Set<String> oldClasses) {
				oldClasses.addAll(getBootstrapClasses(fieldModel.getObject()));
				return oldClasses;
			}
		});
	}

	/**
	 * Add the bootstrap class attribute modifier which sets classes based on the dart.
	 *
	 * @param c The component to add to.
	 * @param dartModel The dart model holding the dart object.
	 */
	public static void decorateWithDartClasses(Component c, IModel<Dart> dartModel) {
		c.add(new ClassAttributeModifier() {
			@Override
			protected Set<String> update(Set<String> oldClasses) {
				oldClasses.addAll(getBootstrapClasses(dartModel.getObject()));
				return oldClasses;
			}
		});
	}

	/**
	 * Get the bootstrap classes for a field.
	 *
	 * @param field Field to check bootstrap classes for.
	 * @return Bootstrap classes appropiate for the field.
	 */
	public static Set<String> getBootstrapClasses(Field field) {
		Set<String> result = new HashSet<>();

		// The bull gets its own class, and other fields alternate by the parity of their
		// single-hit score. A null field fails at the score check.
		if (field == Field.BULL) {
			result.add("field-bull");
		}
		else if (field.getSingleHitScore() % 2 == 0) {
			result.add("field-dark");
		}
		else {
			result.add("field-bright");
		}

		return result;
	}

	/**
	 * Get the boostrap class for a dart.
	 *
	 * @param dart dart to check classes for
	 * @return Set of class names as Strings
	 */
	public static Set<String> getBootstrapClasses(Dart dart) {
		Set<String> result = new HashSet<>();

		if (dart.getField() == Field.BULL) {
			// Factor 1 counts as a single hit. Any other factor gets red on the bull and on even
			// fields, and green on odd fields.
			result.add(dart.getFactor() == 1 ? "dart-green" : "dart-red");
		}
		else if (dart.getField().getSingleHitScore() % 2 == 0) {
			result.add(dart.getFactor() == 1 ? "dart-dark" : "dart-red");
		}
		else {
			result.add(dart.getFactor() == 1 ? "dart-bright" : "dart-green");
		}

		return result;
	}

}
