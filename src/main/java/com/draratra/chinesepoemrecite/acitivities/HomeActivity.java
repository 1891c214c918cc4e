/*
 * Start screen with three buttons. The first opens RandomQuestionActivity in stored order, which
 * resumes at the saved page. The second opens it with the random-order extra set to true. The
 * third opens a mail chooser addressed to the feedback address.
 */
package com.draratra.chinesepoemrecite.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.chinesepoemrecite.R;
import com.draratra.chinesepoemrecite.sys.Const;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private Button btnOrderQuestion;
	private Button btnRandomQuestion;
	private Button btnFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		btnOrderQuestion = findViewById(R.id.btn_order_question);
		btnOrderQuestion.setOnClickListener(this);

		btnRandomQuestion = findViewById(R.id.btn_random_question);
		btnRandomQuestion.setOnClickListener(this);

		btnFeedback = findViewById(R.id.btn_feedback);
		btnFeedback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_question:
			// No extra is set here, so RandomQuestionActivity reads false and runs in ordered
			// mode.
			startActivity(new Intent(this, RandomQuestionActivity.class));
			break;
		case R.id.btn_random_question:
			Intent i = new Intent(this, RandomQuestionActivity.class);
			i.putExtra(Const.KEY_QUESTION_RANDOM_ORDER, true);
			startActivity(i);
			break;
		case R.id.btn_feedback:
			// The message/rfc822 type asks for apps that handle email; the chooser lets the user
			// pick one.
			Intent intent = new Intent(Intent.ACTION_SEND);    
			intent.setType("message/rfc822") ;    
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			startActivity(Intent.createChooser(intent, "邮件"));
			break;
		default:
			break;
		}

	}
}
