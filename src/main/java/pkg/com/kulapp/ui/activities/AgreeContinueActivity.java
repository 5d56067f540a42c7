/*
 * Shows a long agreement text and moves the user on to MainActivity when they tap the agree
 * button. onCreate inflates the activity_agreecontinue layout, looks up the paragraph TextView and
 * the agree Button, fills the TextView from the LICENSE_TEXT constant and attaches a click
 * listener that starts MainActivity. The two view fields are filled once in onCreate and are not
 * read anywhere else in this class. The tap records no acceptance anywhere; it only navigates, and
 * nothing in this class finishes the activity, so the agreement screen stays in the task beneath
 * the next one.
 */
package pkg.com.kulapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pkg.com.kulapp.R;
import pkg.com.kulapp.base.BaseActivity;

/**
 * Keeps no state of its own beyond the two view references. LICENSE_TEXT has no access modifier,
 * so it is package-private and other classes in this package can read it. Because it is a static
 * final String built only from literals, it is a compile-time constant. The compiler copies its
 * value into every class that reads it, so those classes must be recompiled whenever the text
 * changes, or they keep showing the old wording.
 */
public class AgreeContinueActivity extends BaseActivity  {
    /**
     * Null if the layout has no view with id tvParagraph; the null check in onCreate lets the
     * screen still open in that case, just without the text.
     */
    private TextView paragraphView;
    /**
     * Used without a null check, so the activity_agreecontinue layout must contain a Button with
     * id btAgree. Otherwise setting the click listener in onCreate throws a NullPointerException
     * and the screen never appears.
     */
    private Button agreeButton;

    /**
     * Runs each time the activity instance is created, including when Android recreates it, for
     * example after a rotation. The text and the listener are set up again from scratch each time.
     * savedInstanceState is only passed to the superclass, so nothing about this screen is
     * restored from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: Android requires every onCreate override to call through to the
        // superclass, and the framework throws SuperNotCalledException if it does not. It also
        // lets BaseActivity's own setup run before this screen's layout is set.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups below. Before this call the activity has
        // no view hierarchy, so findViewById would return null for both ids.
        setContentView(R.layout.activity_agreecontinue);
        // The cast assumes tvParagraph is a TextView (a Button also passes, since Button extends
        // TextView). Any other view type with this id makes the cast throw ClassCastException when
        // the screen opens.
        paragraphView = (TextView)findViewById(R.id.tvParagraph);
        // The cast assumes btAgree is a Button or a subclass of it; any other view type makes the
        // cast fail at launch. A missing id leaves the field null and fails at the listener call
        // below.
        agreeButton = (Button)findViewById(R.id.btAgree);


        // The guard covers only the text view. If a layout variant drops tvParagraph, the screen
        // still works with just the button; dropping the button has no such fallback.
        if (paragraphView != null) {
            // Hands the whole constant to the TextView in one call. The "\n" sequences inside the
            // literal are hard line breaks placed about every hundred characters. The TextView
            // also wraps any line wider than the view, so on a narrow screen one source line can
            // take two rows, with the forced break then falling mid-row. The text lives in a Java
            // constant rather than a string resource, so Android's resource system cannot swap in
            // a translated version for another locale.
            paragraphView.setText(LICENSE_TEXT);
        }
        // The listener is an anonymous inner class, so it holds a reference to this activity for
        // as long as the button holds the listener. A fresh listener is attached on every
        // onCreate, which replaces any earlier one.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            // Called on the main thread for each tap on the agree button.
            @Override
            public void onClick(View v) {
                // An explicit intent that names MainActivity directly, using this activity as the
                // Context. It carries no extras and no flags, so MainActivity gets no sign that
                // the user agreed, and the task's back stack is left as it is.
                Intent intent=new Intent(AgreeContinueActivity.this,MainActivity.class);
                // startActivity returns at once; the new screen appears afterwards. This activity
                // is not finished here, so under default launch settings it stays below
                // MainActivity and Back from there returns to the agreement. Under the standard
                // launch mode, repeated quick taps can start more than one MainActivity instance.
                startActivity(intent);
            }
        });

    }

    /**
     * The license text, also shown by WebviewActivity.
     * All these literals are joined at compile time into one string constant. A class-file
     * constant holds at most 65535 bytes in its modified UTF-8 form, and each curly quote
     * or apostrophe here takes three bytes. Growing the text much further can therefore
     * fail the build with "constant string too long".
     */
    static final String LICENSE_TEXT =
                    "PLEASE READ THIS END USER SOFTWARE LICENSE AGREEMENT (\"LICENSE\")\n" +
                            "CAREFULLY BEFORE CLICKING THE \"ACCEPT\" BUTTON OR DOWNLOADING OR USING\n" +
                            "THE KulApp MOBILE & WEB APPLICATION (\"APPLICATION\") ACCOMPANYING THIS\n" +
                            "LICENSE. BY CLICKING THE \"ACCEPT\" BUTTON OR DOWNLOADING OR USING THE\n" +
                            "APPLICATION, YOU ARE ENTERING INTO AND AGREEING TO BE BOUND BY THE TERMS\n" +
                            "OF THIS LICENSE.\n" +
                            "IF YOU DO NOT AGREE TO THE TERMS OF THIS LICENSE, DO NOT CLICK THE \"ACCEPT\"\n" +
                            "BUTTON OR DOWNLOAD OR USE THE APPLICATION.\n" +
                            "1. General. The Application is licensed, not sold, to You by Sample Apps Co. (the\n" +
                            "“Company”) for use strictly in accordance with the terms and conditions of this License, and any \"usage\n" +
                            "rules\" established by any other third party usage rules or terms of use, such as Apple Inc. and such other\n" +
                            "vendors (“Usage Rules”), which are incorporated herein by this reference. The term \"Application\" shall\n" +
                            "refer to and consist of the following: (i) the mobile software application accompanying this License,\n" +
                            "including, without limitation, any software code, scripts, interfaces, graphics, displays, text,\n" +
                            "documentation and other components; (ii) any updates, modifications or enhancements to the items listed\n" +
                            "in subsection (i); and (iii) any specific website the Application directs you to via any browser located on\n" +
                            "an iPhone or such other mobile device & Computers (“Mobile Device or Computers”).\n" +
                            "2. License Grant and Restrictions on Use.\n" +
                            "2.1 License Grant. Company grants You a revocable, non-exclusive, non-transferable, limited right to\n" +
                            "install and use the Application on a single Mobile Device owned and controlled by You, and to access\n" +
                            "and use the Application on such Mobile Device strictly in accordance with the terms and conditions of\n" +
                            "this License, the Usage Rules and any service agreement associated with your Mobile Device\n" +
                            "(collectively \"Related Agreements\").\n" +
                            "2.2 Restrictions on Use. You shall use the Application strictly in accordance with the terms of the\n" +
                            "Related Agreements and shall not: (a) decompile, reverse engineer, disassemble, attempt to derive the\n" +
                            "source code of, or decrypt the Application; (b) make any modification, adaptation, improvement,\n" +
                            "enhancement, translation or derivative work from the Application; (c) violate any applicable laws, rules or\n" +
                            "regulations in connection with Your access or use of the Application; (d) remove, alter or obscure any\n" +
                            "proprietary notice (including any notice of copyright or trademark) of Company or its affiliates, partners,\n" +
                            "suppliers or the licensors of the Application; (e) use the Application for any revenue generating endeavor,\n" +
                            "commercial enterprise, or other purpose for which it is not designed or intended; (f) [install, use or permit\n" +
                            "the Application to exist on more than one Mobile Device at a time or on any other mobile device or\n" +
                            "computer]; (g) [distribute the Application to multiple Mobile Devices]; (h) make the Application\n" +
                            "available over a network or other environment permitting access or use by multiple Mobile Devices or\n" +
                            "users at the same time; (i) use the Application for creating a product, service or software that is, directly\n" +
                            "or indirectly, competitive with or in any way a substitute for any services, product or software offered by\n" +
                            "Company; (j) use the Application to send automated queries to any website or to send any unsolicited\n" +
                            "commercial e-mail; or (k) use any proprietary information or interfaces of Company or other intellectual\n" +
                            "property of Company in the design, development, manufacture, licensing or distribution of any\n" +
                            "applications, accessories or devices for use with the Application.\n" +
                            "3. Intellectual Property Rights.\n" +
                            "3.1 Rights to Application. You acknowledge and agree that the Application and all copyrights, patents,\n" +
                            "trademarks, trade secrets and other intellectual property rights associated therewith are, and shall remain,\n" +
                            "the property of Company. Furthermore, You acknowledge and agree that the source and object code of\n" +
                            "the Applications and the format, directories, queries, algorithms, structure and organization of the\n" +
                            "Application are the intellectual property and proprietary and confidential information of Company and its\n" +
                            "affiliates, licensors and suppliers. Except as expressly stated in this License, You are not granted any\n" +
                            "intellectual property rights in or to the Application by implication, estoppel or other legal theory, and all\n" +
                            "rights in and to the Application not expressly granted in this License are hereby reserved and retained by\n" +
                            "Company.\n" +
                            "3.2 Third Party Software. The Application may utilize or include third party software that is subject to\n" +
                            "open source and third party license terms (\"Third Party Software\"). You acknowledge and agree that Your\n" +
                            "right to use such Third Party Software as part of the Application is subject to and governed by the terms\n" +
                            "and conditions of the open source or third party license applicable to such Third Party Software,\n" +
                            "including, without limitation, any applicable acknowledgements, license terms and disclaimers contained\n" +
                            "therein. In the event of a conflict between the terms of this License and the terms of such open source or\n" +
                            "third party licenses, the terms of the open source or third party licenses shall control with regard to Your\n" +
                            "use of the relevant Third Party Software. In no event, shall the Application or components thereof be\n" +
                            "deemed to be \"open source\" or \"publically available\" software.\n" +
                            "3.3 Company’s Marks. You are not authorized to use the Company trademarks in any advertising,\n" +
                            "publicity or in any other commercial manner without the prior written consent of Company, which may\n" +
                            "be withheld for any or no reason.\n" +
                            "3.4 Infringement Acknowledgement. You and Company acknowledge and agree that, in the event of a\n" +
                            "third party claim that the Application or Your possession or use of the Application infringes any third\n" +
                            "party's intellectual property rights, You (and not Company) will be responsible for the investigation,\n" +
                            "defense, settlement and discharge of any such claim of intellectual property infringement. You will,\n" +
                            "however, promptly notify Company in writing of such a claim.\n" +
                            "4. Restriction on Transfer. You may not rent, lease, lend, sublicense or transfer the Application, this\n" +
                            "License or any of the rights granted hereunder. Any attempted transfer in contravention of this provision\n" +
                            "shall be null and void and of no force or effect.\n" +
                            "5. Use of Information.\n" +
                            "5.1 Consent to Use Information. You hereby authorize and consent to the collection, storage and use, by\n" +
                            "Company and its affiliates, partners and agents, of any information and data related to or derived from\n" +
                            "Your use of the Application, and any information or data that You provide to Company and its affiliates,\n" +
                            "partners and licensors (\"Information\"). Without limiting the generality of the foregoing, the Information\n" +
                            "shall include, without limitation, the following types of information and data, in an aggregate (not user\n" +
                            "level) form: search requests, search results, patterns, data and suggestions based on user actions.\n" +
                            "Notwithstanding the foregoing, You shall not provide or disclose and the Information shall not include\n" +
                            "any information or data that is personally identifiably to You. The Information will be treated as being\n" +
                            "non-confidential and nonproprietary, and Company assumes no obligation to protect confidential or\n" +
                            "proprietary information (other than personally identifiable information) from disclosure and will be free\n" +
                            "to reproduce, use, and distribute the Information to others without restriction. We will also be free to use\n" +
                            "any ideas, concepts, know-how or techniques contained in the Information for any purpose whatsoever\n" +
                            "including, without limitation, developing, manufacturing and marketing products and services\n" +
                            "incorporating such Information.\n" +
                            "5.2 Privacy Policy. You represent that You shall comply with the terms and conditions of the Company\n" +
                            "Privacy Policy, which sets forth and describes the practices of Company with respect to the collection, use\n" +
                            "and disclosure of Information in connection with Your use of the Application. Company reserves the right\n" +
                            "to change the provisions of its Privacy Policy at any time and from time to time at its sole discretion.\n" +
                            "Company will post any changes to its Privacy Policy at the web address set forth in the preamble to this\n" +
                            "License. Your use of the Application following the posting of such changes to the Privacy Policy will\n" +
                            "constitute Your acceptance of any such changes.\n" +
                            "6. Third Party Content and Services.\n" +
                            "6.1 General. You acknowledge that the Application permits access to products, services, web-sites,\n" +
                            "advertisements, promotions, recommendations, advice, information, and materials created and provided\n" +
                            "by advertisers, publishers, content partners, marketing agents, vendors and other third parties (\"Third\n" +
                            "Party Content and Services\").\n" +
                            "6.2 Disclaimer. You acknowledge that Company does not investigate, monitor, represent or endorse the\n" +
                            "Third Party Content and Services (including any third party websites available through the Application).\n" +
                            "Furthermore, Your access to and use of the Third Party Content and Services is at Your sole discretion\n" +
                            "and risk, and Company and its affiliates, partners, suppliers and licensors shall have no liability to You\n" +
                            "arising out of or in connection with Your access to and use of the Third Party Content and Services.\n" +
                            "Company hereby disclaims any representation, warranty or guaranty regarding the Third Party Content\n" +
                            "and Services, whether express, implied or statutory, including, without limitation, the implied warranties\n" +
                            "of merchantability or fitness for a particular purpose, and any representation, warranty or guaranty\n" +
                            "regarding the availability, quality, reliability, features, appropriates, accuracy, completeness, or legality of\n" +
                            "the Third Party Content and Services.\n" +
                            "6.3 Third Party Terms of Service. You acknowledge and agree that Your access to and use of the Third\n" +
                            "Party Content and Services and any correspondence or business dealings between You and any third party\n" +
                            "located using the Application are governed by and require Your acceptance of the terms of service of such\n" +
                            "third party, including, without limitation, any terms, privacy policies, conditions, representations,\n" +
                            "warranties or disclaimers contained therein. Furthermore, You acknowledge and agree that the Third\n" +
                            "Party Content and Services and any related third party terms of service are subject to change by the\n" +
                            "applicable third party at its sole discretion and without any notice. You assume all risks arising out of or\n" +
                            "resulting from your transaction of business over the Internet and with any third party, and you agree that\n" +
                            "Company and its affiliates, partners, suppliers and licensors are not responsible or liable for any loss or\n" +
                            "result of the presence of information about or links to such advertisers or service providers. Furthermore,\n" +
                            "You acknowledge and agree that You are not being granted a license to (i) the Third Party Content and\n" +
                            "Services; (ii) any products, services, processes or technology described in or offered by the Third Party\n" +
                            "Content and Services; or (iii) any copyright, trademark, patent or other intellectual property right in the\n" +
                            "Third Party Content or Services or any products, services, processes or technology described or offered\n" +
                            "therein.\n" +
                            "6.4 Endorsements. You acknowledge and agree that the provision of access to any Third Party Content\n" +
                            "and Service shall not constitute or imply any endorsement by Company or its affiliates of such Third\n" +
                            "Party Content and Services. Company reserves the right to restrict or deny access to any Third Party\n" +
                            "Content and Services otherwise accessible through the Application, although Company has no obligation\n" +
                            "to restrict or deny access even if requested by You.\n" +
                            "6.5 Inappropriate Materials. You understand that by accessing and using the Third Party Content and\n" +
                            "Services, You may encounter information, materials and subject matter (i) that You or others may deem\n" +
                            "offensive, indecent, or objectionable; (ii) which may or may not be identified as having explicit language,\n" +
                            "and (iii) that automatically and unintentionally appears in search results, as a link or reference to\n" +
                            "objectionable material. Notwithstanding the foregoing, You agree to use the Third Party Content and\n" +
                            "Services at Your sole risk and that Company and its affiliates, partners, suppliers and licensors shall have\n" +
                            "no liability to You for information, material or subject matter that is found to be offensive, indecent, or\n" +
                            "objectionable.\n" +
                            "6.6 Use of Third Party Content and Services. You agree that the Third Party Content and Services\n" +
                            "contain proprietary information and material that is owned by Company and its affiliates, partners,\n" +
                            "suppliers and licensors and is protected by applicable intellectual property and other laws, including,\n" +
                            "without limitation, pursuant to copyright, and that You will not use such proprietary information or\n" +
                            "materials in any way whatsoever except for permitted use of the Third Party Content and Services. No\n" +
                            "portion of the Third Party Content and Services may be reproduced in any form or by any means. You\n" +
                            "agree not to modify, rent, lease, loan, sell, distribute, or create derivative works based on the Third Party\n" +
                            "Content and Services, in any manner, and You shall not exploit the Third Party Content and Services in\n" +
                            "any unauthorized way whatsoever, including, without limitation, by trespass or burdening network\n" +
                            "capacity. You agree that You will not use any Third Party Content and Services in a manner that would\n" +
                            "infringe or violate the rights of any other party, and that Company is not in any way responsible for any\n" +
                            "such use by You.\n" +
                            "7. Term and Termination.\n" +
                            "7.1 Term. This License shall be effective until terminated.\n" +
                            "7.2 Termination. Company may, in its sole and absolute discretion, at any time and for any or no reason,\n" +
                            "suspend or terminate this License and the rights afforded to You hereunder with or without prior notice.\n" +
                            "Furthermore, if You fail to comply with any terms and conditions of this License, then this License and\n" +
                            "any rights afforded to You hereunder shall terminate automatically, without any notice or other action by\n" +
                            "Company. Upon the termination of this License, You shall cease all use of the Application and uninstall\n" +
                            "the Application.\n" +
                            "8. Disclaimer of Warranties. YOU ACKNOWLEDGE AND AGREE THAT THE APPLICATION IS\n" +
                            "PROVIDED ON AN \"AS IS' AND \"AS AVAILABLE\" BASIS, AND THAT YOUR USE OF OR\n" +
                            "RELIANCE UPON THE APPLICATION AND ANY THIRD PARTY CONTENT AND SERVICES\n" +
                            "ACCESSED THEREBY IS AT YOUR SOLE RISK AND DISCRETION. COMPANY AND ITS\n" +
                            "AFFILIATES, PARTNERS, SUPPLIERS AND LICENSORS HEREBY DISCLAIM ANY AND ALL\n" +
                            "REPRSENTATIONS, WARRANTIES AND GUARANTIES REGARDING THE APPLICATION AND\n" +
                            "THIRD PARTY CONTENT AND SERVICES, WHETHER EXPRESS, IMPLIED OR STATUTORY,\n" +
                            "AND INCLUDING, WITHOUT LIMITATION, THE IMPLIED WARRANTIES OF\n" +
                            "MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, AND NON-INFRINGEMENT.\n" +
                            "FURTHERMORE, COMPANY AND ITS AFFILIATES, PARTNERS, SUPPLIERS AND LICENSORS\n" +
                            "MAKE NO WARRANTY THAT (I) THE APPLICATION OR THIRD PARTY CONTENT AND\n" +
                            "SERVICES WILL MEET YOUR REQUIREMENTS; (II) THE APPLICATION OR THIRD PARTY\n" +
                            "CONTENT AND SERVICES WILL BE UNINTERRUPED, ACCURATE, RELIABLE, TIMELY,\n" +
                            "SECURE OR ERROR-FREE; (III) THE QUALITY OF ANY PRODUCTS, SERVICES,\n" +
                            "INFORMATION OR OTHER MATERIAL ACCESSED OR OBTAINED BY YOU THROUGH THE\n" +
                            "APPLICATION WILL BE AS REPRESENTED OR MEET YOUR EXPECTATIONS; OR (IV) ANY\n" +
                            "ERRORS IN THE APPLICATION OR THIRD PARTY CONENT AND SERVICES WILL BE\n" +
                            "CORRECTED. NO ADVICE OR INFORMATION, WHETHER ORAL OR WRITTEN, OBTAINED\n" +
                            "BY YOU FROM COMPANY OR FROM THE APPLICATION SHALL CREATE ANY\n" +
                            "REPRESENTATION, WARRANTY OR GUARANTY. FURTHERMORE, YOU ACKNOWLEDGE\n" +
                            "THAT COMPANY HAVE NO OBLIGATION TO CORRECT ANY ERRORS OR OTHERWISE\n" +
                            "SUPPORT OR MAINTAIN THE APPLICATION.\n" +
                            "9. Limitation of Liability. UNDER NO CIRCUMSTANCES SHALL COMPANY OR ITS\n" +
                            "AFFILIATES, PARTNERS, SUPPLIERS OR LICENSORS BE LIABLE FOR ANY INDIRECT,\n" +
                            "INCIDENTAL, CONSEQUENTIAL, SPECIAL OR EXEMPLARY DAMAGES ARISING OUT OF OR\n" +
                            "IN CONNECTION WITH YOUR ACCESS OR USE OF OR INABILITY TO ACCESS OR USE THE\n" +
                            "APPLICATION AND ANY THIRD PARTY CONTENT AND SERVICES, WHETHER OR NOT THE\n" +
                            "DAMAGES WERE FORESEEABLE AND WHETHER OR NOT COMPANY WAS ADVISED OF\n" +
                            "THE POSSIBILITY OF SUCH DAMAGES. WITHOUT LIMITING THE GENERALITY OF THE\n" +
                            "FOREGOING, COMPANY'S AGGREGATE LIABILITY TO YOU (WHETHER UNDER\n" +
                            "CONTRACT, TORT, STATUTE OR OTHERWISE) SHALL NOT EXCEED THE AMOUNT OF\n" +
                            "FIFTY DOLLARS ($50.00). THE FOREGOING LIMITATIONS WILL APPLY EVEN IF THE\n" +
                            "ABOVE STATED REMEDY FAILS OF ITS ESSENTIAL PURPOSE.\n" +
                            "10. Indemnification. You shall indemnify, defend and hold harmless Company and its affiliates,\n" +
                            "partners, suppliers and licensors, and each of their respective officers, directors, agents and employees\n" +
                            "(the \"Indemnified Parties\") from and against any claim, proceeding, loss, damage, fine, penalty, interest\n" +
                            "and expense (including, without limitation, fees for attorneys and other professional advisors) arising out\n" +
                            "of or in connection with the following: (i) Your access to or use of the Application or Third Party Content\n" +
                            "and Services; (ii) Your breach of this License; (iii) Your violation of law; (iv) Your negligence or willful\n" +
                            "misconduct; or (v) Your violation of the rights of a third party, including the infringement by You of any\n" +
                            "intellectual property or misappropriation of any proprietary right or trade secret of any person or entity.\n" +
                            "These obligations will survive any termination of the License.\n" +
                            "11. Compatibility. Company does not warrant that the Application will be compatible or interoperable\n" +
                            "with Your Mobile Device or any other piece of hardware, software, equipment or device installed on or\n" +
                            "used in connection with your Mobile Device. Furthermore, You acknowledge that compatibility and\n" +
                            "interoperability problems can cause the performance of your Mobile Device to diminish or fail\n" +
                            "completely, and may result in permanent the damage to Your Mobile Device, loss of the data located on\n" +
                            "Your Mobile Device, and corruption of the software and files located on Your Mobile Device. You\n" +
                            "acknowledge and agree that Company and its affiliates, partners, suppliers and licensors shall have no\n" +
                            "liability to You for any losses suffered resulting from or arising in connection with compatibility or\n" +
                            "interoperability problems.\n" +
                            "12. Product Claims. You acknowledge that You (not Company) are responsible for addressing any third\n" +
                            "party claims relating to Your use or possession of the Application, and agree to notify Company of any\n" +
                            "third party claims relating to the Application of which You become aware. Furthermore, You hereby\n" +
                            "release Company from any liability resulting from Your use or possession of the Application, including,\n" +
                            "without limitation, the following: (i) any product liability claims; (ii) any claim that the Application fails\n" +
                            "to conform to any applicable legal or regulatory requirement; and (iii) any claim arising under consumer\n" +
                            "protection or similar legislation.\n" +
                            "13. Miscellaneous.\n" +
                            "13.1 Governing Law. This License shall be deemed to take place in the State of Maharashtra and shall be\n" +
                            "governed by and construed in accordance with the laws of the State of California, excluding its conflicts\n" +
                            "of law principles. Any disputes arising from this License shall be adjudicated in the courts of the City of\n" +
                            "Mumbai. This License shall not be governed by the United Nations Convention on Contracts for the\n" +
                            "International Sale of Goods, the application of which is expressly excluded.\n" +
                            "13.2 Severability. If any provision of this License is held to be invalid or unenforceable with respect to a\n" +
                            "party, the remainder of this License, or the application of such provision to persons other than those to\n" +
                            "whom it is held invalid or unenforceable shall not be affected and each remaining provision of this\n" +
                            "License shall be valid and enforceable to the fullest extent permitted by law.\n" +
                            "13.3 Waiver. Except as provided herein, the failure to exercise a right or require performance of an\n" +
                            "obligation under this License shall not effect a party's ability to exercise such right or require such\n" +
                            "performance at any time thereafter nor shall the waiver of a breach constitute waiver of any subsequent\n" +
                            "breach.\n" +
                            "13.4 Export Control. You may not use or otherwise export or re-export the Application except as\n" +
                            "authorized by United States law and the laws of the jurisdiction(s) in which the Application was obtained.\n" +
                            "You represent and warrant that You are not (x) located in any country that is subject to a U.S.\n" +
                            "Government embargo, or that has been designated by the U.S. Government as a \"terrorist supporting\"\n" +
                            "country, or (y) listed on any U.S. U.S. Government list of prohibited or restricted parties including the\n" +
                            "Treasury Department's list of Specially Designated Nationals or the U.S. Department of Commerce\n" +
                            "Denied Person's List or Entity List. You also agree that You will not use the Application for any purposes\n" +
                            "prohibited by United States law.\n" +
                            "13.5 Modification or Amendment. Company may modify or amend the terms of this License by posting\n" +
                            "a copy of the modified or amended License on the Company Application EULA website. You will be\n" +
                            "deemed to have agreed to any such modification or amendment by Your decision to continue using the\n" +
                            "Application following the date in which the modified or amended License is posted on the Company\n" +
                            "Application EULA website.\n" +
                            "13.6 Survival. The following sections of this License and any other provisions of this License which by\n" +
                            "their express language or by their context are intended to survive the termination of this License shall\n" +
                            "survive such termination: 1, 2.2, 3, 4, 5, 7, 8, 9, 10, 12 and 13.\n" +
                            "13.7 Assignment. Except as permitted in Section 4, You shall not assign this License or any rights or\n" +
                            "obligations herein without the prior written consent of COMPANY and any attempted assignment in\n" +
                            "contravention of this provision shall be null and void and of no force or effect.\n" +
                            "13.8 Entire Agreement. This License including the documents incorporated herein by reference\n" +
                            "constitute the entire agreement with respect to the use of the Application licensed hereunder and\n" +
                            "supersedes all prior or contemporaneous understandings regarding such subject matter";
}
