/*
 * Maps a checked radio button to a channel index and has the activity select that game.
 */
package app.channel;

import android.widget.RadioGroup;

import com.beldano.sdk.util.ResourceUtil;
import com.eldarix.dddw.mi.AwChannelXiaoMiMainActivity;

/**
 * 切换SDK接入渠道监听
 */

public final class ChannelRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final AwChannelXiaoMiMainActivity activity;

    public ChannelRadioListener(AwChannelXiaoMiMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for(int i=0;i<GameChannelConfig.channels.size();i++){
            // Ids are resolved by the name rb_game_ plus the channels index, so checking rb_game_1
            // calls selectGame(1); an unmatched id selects nothing.
            if(checkedId == ResourceUtil.getId(activity,"rb_game_"+i)){
                activity.selectGame(i);
            }
        }

    }
}
