package pkg.com.kulapp.ui.fragments;

/**
 * The teacher's home as some callers name it; it is the same screen as TeacherClassesFragment.
 */
public class ProfileSetupFragment extends TeacherClassesFragment {
}
