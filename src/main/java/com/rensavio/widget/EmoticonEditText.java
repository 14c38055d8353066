package com.rensavio.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tool.EmoticonUtil;

public class EmoticonEditText extends EditText {
	private final static int ID_PASTE = android.R.id.paste;

	public EmoticonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// 粘贴
		if (id == ID_PASTE) {
			ClipboardManager cmb = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence cs = cmb.getText();
			if (cs != null) {
				String body = cs.toString();
				// Only pastes containing emoticon codes are intercepted; they replace the selection,
				// or go in at the cursor. Every other paste goes to the default handler.
				if (EmoticonUtil.isHaveEmoticonCode(body)) {
					CharSequence cq = EmoticonUtil.emoticonCode(getContext(), body);
					int start = getSelectionStart(), end = getSelectionEnd();
					getText().replace(Math.min(start, end), Math.max(start, end), cq);
					return true;
				}
			}

		}
		return super.onTextContextMenuItem(id);
	}

}
