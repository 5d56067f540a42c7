/*
 * Lists group members by share name, each with a checkbox, and tells a GroupMemberListener when a
 * box is checked or unchecked. userIds and userTypes run parallel to groups: the row at position p
 * reports its share name with userIds at p and userTypes at p, so both lists must be at least as
 * long as groups. Checks are kept per position in checkedPositions and restored on each bind.
 */
package pkg.com.kulapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pkg.com.kulapp.R;
import pkg.com.kulapp.models.GroupInfo;

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.GroupMemberViewHolder> {

    private List<GroupInfo> groups;
    private GroupMemberListener listener;
    private ArrayList<String> userIds = new ArrayList<String>();
    private ArrayList<String> userTypes = new ArrayList<String>();
    /**
     * The value "0" hides the checkbox on every row; null or any other value leaves the checkbox
     * as inflated.
     */
    String visibilityFlag;
    /** The rows the user has checked, so a recycled row shows its own member's box. */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public GroupInfoAdapter(List<GroupInfo> groups, ArrayList<String> userids, ArrayList<String> usertypes, String vflag, GroupMemberListener listener) {
        this.groups = groups;
        this.listener = listener;
        this.userIds = userids;
        this.userTypes = usertypes;
        visibilityFlag = vflag;
    }

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;

        public GroupMemberViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvUserName);
            checkBox = (CheckBox) view.findViewById(R.id.cbToDelete);

        }
    }

    ;

    public interface GroupMemberListener {
        /**
         * onBindViewHolder passes the row's share name as groupid.
         */
        public void onMemberChecked(String groupid, String userid, String usertype);

        public void onMemberUnchecked(String groupid, String userid, String usertype);
    }

    @Override
    public GroupInfoAdapter.GroupMemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.groupinfo_list_row, viewGroup, false);
        GroupInfoAdapter.GroupMemberViewHolder viewHolder = new GroupInfoAdapter.GroupMemberViewHolder(view);
        return viewHolder;
    }

    ;

    @Override
    public void onBindViewHolder(GroupInfoAdapter.GroupMemberViewHolder viewHolder, final int position) {
        final GroupInfo groupInfo = groups.get(position);

        viewHolder.nameView.setText(groupInfo.getSharename());

        // The flag belongs to the adapter, so every row gets the same result.
        if (visibilityFlag != null && visibilityFlag.equalsIgnoreCase("0"))
            viewHolder.checkBox.setVisibility(View.GONE);
        // A recycled row still holds the listener and the check of the row it showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // A position that was never checked reads false, so new rows start unchecked.
        viewHolder.checkBox.setChecked(checkedPositions.get(position));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checks are stored by position, not by GroupInfo, so if the groups list is
                // reordered the checks stay with the row indexes and move to other members.
                checkedPositions.put(position, isChecked);
                if (isChecked)
                    listener.onMemberChecked(groupInfo.getSharename(), userIds.get(position), userTypes.get(position));
                else
                    listener.onMemberUnchecked(groupInfo.getSharename(), userIds.get(position), userTypes.get(position));
            }
        });
    }

    ;

    @Override
    public int getItemCount() {
        return groups.size();
    }

}
