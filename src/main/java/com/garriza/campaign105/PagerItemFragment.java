/*
 * Shows one Exercise as a vertical staggered grid of options below a header view that displays the
 * question. The column count comes from the shared DataHolder, or three if that count is zero. A
 * tap stores the tapped option's text as the user's answer, reloads the header, and in learn mode
 * plays a sound chosen by the header's correctness check. The header is also exposed to callers,
 * and it is refreshed on resume.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign105.model.Exercise;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.garriza.result.DataHolderResult;

public class PagerItemFragment extends Fragment
{
	/**
	 * Despite its name, this key holds the parcelled Exercise, not an index.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";
	
	private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    RecyclerViewHeader mRecyclerHeader;
    private Exercise currentQuestion;
    
    private int columnCount ;
    private int defaultColumnCount = 3;
    private int index ;
    Context context ;
	

    public PagerItemFragment() 
    {            
                
    }
    
    public static Fragment newInstance(Exercise quesionAnsModel) 
    {
    	Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, quesionAnsModel);
        PagerItemFragment pagerItemFragment = new PagerItemFragment();
        pagerItemFragment.setArguments(bundle);
        return pagerItemFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	Bundle bundle = getArguments();
        currentQuestion = bundle.getParcelable(FRAGMENT_INDEX);
    	
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.view_pager_item105, container, false);
        
        recyclerView = (RecyclerView)viewGroup.findViewById(R.id.recyclerview);
        
        // A column count of zero means none was set, so the default of three is used instead.
        if(DataHolder.getInstance().getColumn_count() != 0)
        {
        	columnCount = DataHolder.getInstance().getColumn_count();
        }
        else
        {
        	columnCount = defaultColumnCount;
        }
       
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
      
        recyclerView.setLayoutManager(layoutManager);
        
        // The question is given to the header before attachTo links it to the recycler view.
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.recycler_view_header105);
      
        mRecyclerHeader.setQuestion(currentQuestion);
        mRecyclerHeader.attachTo(recyclerView);
      
        mAdapter=new MyAdapter(context, currentQuestion);
        
        recyclerView.setAdapter(mAdapter);
      
        
        
        
        MyRecyclerItemClickListener clickListener = new MyRecyclerItemClickListener(getActivity(), recyclerView, new MyRecyclerItemClickListener.MyClickListener() {
			
			@Override
			public void onLongClick(View view, int position) {
				
				
			}
			
			@Override
			public void onClick(View view, int position) {
				
				// The tapped position is kept in a field because onOptionClick takes no argument
				// and reads it from there.
				index = position;
				onOptionClick();
			}
		});
        
        recyclerView.addOnItemTouchListener(clickListener);
        
        return viewGroup;
    }
    
    public void onOptionClick()
    {
    	// A tap on an option whose text is empty is ignored, so no answer is stored and no sound
    	// plays.
    	if(!(currentQuestion.getOptions()[index].equals("")))
    	{	
    		currentQuestion.setIsChecked(false);
    		String answer = currentQuestion.getOptions()[index];
    		currentQuestion.setUserAnswer(answer);
    		// The header is reloaded after the new answer is stored, so the correctness check
    		// below sees that answer.
    		mRecyclerHeader.loadFreshData();
    		if(DataHolderResult.getInstance().isLearnMode())
    		{
    			if(mRecyclerHeader.isAnswerCorrect())
    			{
    				PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
    			}
    			else
    			{
    				PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
    			}
    		}
    	}
    }
    
    /**
     * Re-runs the header's correctness check only when an answer has already been stored.
     */
    public void udpdateResourceOnReturn()
    {
    	if(currentQuestion.getUserAnswer() != null )
    	{
    		mRecyclerHeader.isAnswerCorrect();
    	}
    }

    public RecyclerViewHeader getHeaderInstance()
    {
    	return mRecyclerHeader;
    }
    
    public RecyclerView getRecyclerView()
    {
    	return recyclerView;
    }
    
    @Override
    public void onResume() {
    	
    	super.onResume();
    // The header exists only once onCreateView has run, so the null check covers an onResume that
    // comes before that.
    if(mRecyclerHeader != null )
    	mRecyclerHeader.setEditBackground();
    }
}
