package com.daldavel.wrapper;

// Stand-in for the game's native engine library: receives WrapperUserDefined's native callbacks and keeps them.

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WrapperUserDefined.class)
public class ShadowEngine {

	public static final List<String> callbacks = new ArrayList<String>();

	@Implementation
	protected static void PlusDialogCB() {
		callbacks.add("PlusDialogCB");
	}

	@Implementation
	protected static void ReviewDialogCB() {
		callbacks.add("ReviewDialogCB");
	}
}
