/*
 * Shows a fixed school-spirit page: a short title and a long explanatory text, both hard-coded and
 * set once in onCreate. The activity registers itself with the SysApplication list before building
 * its layout. Two image taps drive navigation. The back image finishes this screen and explicitly
 * opens CampusCultureActivity. The picture image opens PictureClickActivity and passes a drawable
 * resource id under the "id_picture" extra.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.server.SysApplication;

public class SchoolSpiritActivity extends Activity {
	private TextView schoolspirit;
	private String txt_spirit;
	private TextView schoolspirit2;
	private String txt_spirit2;
	private ImageView goback;
	private ImageView sp_imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); // 在Activity管理list中加入此Activity
		// As on the song screen, the no-title request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_school_spirit);
		schoolspirit = (TextView) findViewById(R.id.schoolspirit);
		schoolspirit2 = (TextView) findViewById(R.id.schoolspirit2);
		goback = (ImageView) findViewById(R.id.goback);
		sp_imageView = (ImageView) findViewById(R.id.sp_imageView);
		txt_spirit = "求真务实";
		txt_spirit2 = "\t\t所谓“求真”，就是“求是”，也就是不断地认识事物的本质，把握事物的规律；所谓“务实”，则是要在这种规律性认识的指导下，去做、去实践。求真与务实的统一，是科学认识论的必然要求和本质体现，是对中国传统文化的高度凝炼，也是武汉科技大学办学一百多年来学校风气的积淀。\n"
				+ "\t\t求真务实是中国传统文化的精神体现。从汉书中提及的“务实”、“求真”的实事求是学风，到唐代经学家颜师古训“实事求是”为“务得事实，每求真事也”，再到宋代理学家朱熹提出的“即物穷理”，他们所暗含的求真务实思想还仅仅指做学问的态度。到后来，王阳明提出“知行合一”命题，强调“知是行之始，行是知之成”，以及近代的一些学者对此的论述，则更多地强调对事物和规律的认识和把握，把求真务实看作认识论上的问题。这为“求真务实”的形成提供了丰富的思想材料。\n"
				+ "\t\t张之洞于1898年2月在武昌万寿宫创办了湖北工艺学堂，在“读书期于明理，明理归于致用”的引领下，形成湖北工艺学堂“面向实业需求，培养实用人才，倡导崇实学风，强化实训动手”的“四实”办学观念，形成了务实的传统。后学校几经更名，几度搬迁，但“四实”思想始终传承。1958年，学校更名为武汉钢铁学院，开始举办本科教育，学校在传承“四实”理念的基础上，注重理论教学和实践教学的结合，着力提高学生解决实际问题的能力，提出培养“‘崇实’为人、功底扎实”的应用型人才，从而赋予“求真务实”校风新的内涵。1995年三校合并后，学校改革实践教学体系，加强实验室和实习基地建设，增加综合性、设计性、研究性实验，着力培养学生动手能力，提升人才培养质量。学校通过大讨论，明确了“求真务实”的校风，突出体现求真且务实、去浮而求实的“崇实”育人理念。一百余年来，学校传承并发扬“求真务实”传统，彰显钢铁冶金学科优势，培养出一大批扎根生产第一线，求真务实、引领冶金工业科技发展进步的高素质人才，为促进我国钢铁冶金等行业的持续发展，作出了积极贡献。";
		schoolspirit.setText(txt_spirit);
		schoolspirit2.setText(txt_spirit2);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only marks the activity to close, so the code after it still runs and
				// starts the intent from this activity. The result is a new CampusCultureActivity
				// launch with a plain intent rather than a simple pop back to the caller.
				finish();
				Intent intent = new Intent(SchoolSpiritActivity.this,
						CampusCultureActivity.class);
				SchoolSpiritActivity.this.startActivity(intent);
			}

		});

		sp_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolSpiritActivity.this,
						PictureClickActivity.class);// 点击查看
				// The receiver must read the same "id_picture" key as an int. The value is a
				// resource id constant, not image data.
				int id_picture = R.drawable.cul_des6;
				// 传递图片id
				intent.putExtra("id_picture", id_picture);
				SchoolSpiritActivity.this.startActivity(intent);

			}
		});

	}

}
