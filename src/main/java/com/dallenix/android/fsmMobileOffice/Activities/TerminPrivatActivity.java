package com.dallenix.android.fsmMobileOffice.Activities;

import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TerminPrivatActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Taetigkeit;

import java.util.List;

/**
 * Private appointment: the screen of the other-work appointment on the private controller (title
 * termin_privat from the manifest).
 */
public class TerminPrivatActivity extends TerminSonstigesActivity {

	@Override
	protected IDetailsController createController() {
		return new TerminPrivatActivityController(this);
	}

	@Override
	protected List<Taetigkeit> getTaetigkeitenList() {
		return ((TerminPrivatActivityController) _controller).getTaetigkeitenList();
	}

	@Override
	protected String getText() {
		return ((TerminPrivatActivityController) _controller).getText();
	}

	@Override
	protected void setText(String text) {
		((TerminPrivatActivityController) _controller).setText(text);
	}

	@Override
	protected void setText(Taetigkeit taetigkeit) {
		((TerminPrivatActivityController) _controller).setText(taetigkeit);
	}
}
